/*
 * Declares a provider that is configured with init, then encrypts, decrypts, signs or verifies,
 * with the reset and flush flags marking a call's last data; reset drops any unfinished operation.
 */
package PelsaBex;

/**
 * A pluggable provider of encryption and signatures.
 */
public interface CryptoProvider
{
    void init(CryptoConfig config) throws CryptoException;

    CryptoConfig getConfig();

    void reset();

    byte[] encrypt(byte[] content, boolean reset, byte[] key, String modifier, String transformer) throws CryptoException;

    byte[] decrypt(byte[] content, boolean reset, byte[] key, String modifier, String transformer) throws CryptoException;

    byte[] sign(byte[] content, String unusedAlgorithm, boolean flush, String verifier, int mode) throws CryptoException;

    /**
     * This order, with content before the signature, differs from CryptoEngine.verify, which does
     * not declare this interface.
     */
    boolean verify(byte[] content, byte[] signature, String provider, boolean sign, String unsignedAlgorithm, int mode, boolean verifier) throws CryptoException;
}
