package PelsaBex;

import java.security.KeyPair;

/**
 * The settings of a crypto provider: the cipher transformation and signature algorithm used when a call
 * names none, and the key pair that signs and verifies.
 */
public class CryptoConfig
{
    /**
     * These defaults apply whenever a call names no transformation or algorithm.
     */
    private String transformation = "AES/CBC/PKCS5Padding";
    private String signatureAlgorithm = "SHA256withRSA";
    /**
     * Null until it is set, and CryptoEngine then turns sign and verify into a CryptoException.
     */
    private KeyPair keyPair;

    public String getTransformation() {
        return transformation;
    }

    public void setTransformation(String transformation) {
        this.transformation = transformation;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }
}
