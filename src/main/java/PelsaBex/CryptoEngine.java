package PelsaBex;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The toolkit's cryptography on the JCA: HKDF-Extract (RFC 5869) and an AES-GCM AEAD that encrypts one
 * message at a time with the nonce and associated data given for it; and, configured with a CryptoConfig,
 * ciphers by transformation (the IV given in hex) and signatures with the configured key pair. A call with
 * reset (or flush) false feeds its data and gives what is ready so far; the next one with true finishes.
 */
public class CryptoEngine
{
    // Hash ids: 3 is SHA-256, 4 SHA-384.
    static String hmacName(int hash) {
        // Any id other than 4 uses SHA-256.
        return hash == 4 ? "HmacSHA384" : "HmacSHA256";
    }

    public static byte[] hkdfExtract(int hash, byte[] salt, byte[] ikm) throws CryptoException {
        try {
            Mac mac = Mac.getInstance(hmacName(hash));
            // An empty salt becomes HashLen zero bytes, the RFC 5869 default: 32 for SHA-256, 48
            // for SHA-384.
            mac.init(new SecretKeySpec(salt.length == 0 ? new byte[mac.getMacLength()] : salt, mac.getAlgorithm()));
            return mac.doFinal(ikm);
        } catch (java.security.GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    /**
     * These fields belong to the one-message AEAD. The cipher-by-transformation state below is
     * separate.
     */
    private byte[] key;
    private byte[] iv;
    private byte[] nonce;
    private byte[] aad;

    // The key, and an IV that a message's nonce is XORed with (an empty IV leaves the nonce as it is).
    public void init(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    /**
     * Sets the nonce and associated data for the next doFinal. init must come first because iv is
     * read here, and the third argument is ignored.
     */
    public void update(byte[] nonce, byte[] aad, byte[] unused) {
        // Cloned so that the XOR leaves the caller's nonce unchanged.
        byte[] n = nonce.clone();
        // The IV lines up with the nonce's last bytes. For example, a 12-byte nonce and a 4-byte
        // IV change only bytes 8 to 11.
        for (int i = 0; i < Math.min(n.length, iv.length); i++) {
            n[n.length - 1 - i] ^= iv[iv.length - 1 - i];
        }
        this.nonce = n;
        this.aad = aad;
    }

    // The ciphertext with its 16-byte tag.
    public byte[] doFinal(byte[] plaintext) throws CryptoException {
        try {
            // A new Cipher on each call, because the JCA refuses a second GCM encryption with the
            // same key and nonce on one instance.
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            // With null associated data, the tag covers the ciphertext alone.
            if (aad != null) {
                cipher.updateAAD(aad);
            }
            return cipher.doFinal(plaintext);
        } catch (java.security.GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    /**
     * Defaults hold until init(CryptoConfig) replaces them.
     */
    private CryptoConfig config = new CryptoConfig();
    /**
     * Kept between calls made with reset or flush false. Null means the next call starts a new
     * operation.
     */
    private Cipher cipher;
    private java.security.Signature signature;

    public void init(CryptoConfig config) throws CryptoException {
        if (config == null) {
            throw new CryptoException("No crypto configuration is given.");
        }
        this.config = config;
        // Drops any half-finished operation begun under the previous configuration.
        reset();
    }

    public void reset() {
        cipher = null;
        signature = null;
    }

    public byte[] encrypt(byte[] content, boolean reset, byte[] key, String modifier, String transformer) throws CryptoException {
        return crypt(Cipher.ENCRYPT_MODE, content, reset, key, modifier, transformer);
    }

    public byte[] decrypt(byte[] content, boolean reset, byte[] key, String modifier, String transformer) throws CryptoException {
        return crypt(Cipher.DECRYPT_MODE, content, reset, key, modifier, transformer);
    }

    private byte[] crypt(int mode, byte[] content, boolean reset, byte[] key, String iv, String transformation) throws CryptoException {
        try {
            if (cipher == null) {
                // Only the first call of an operation reads the transformation, key and IV. Later
                // calls keep using this cipher until one passes reset true.
                String name = OAuthUtils.isNullOrEmpty(transformation) ? config.getTransformation() : transformation;
                cipher = Cipher.getInstance(name);
                // The key's algorithm is the transformation's first part, e.g. AES from
                // AES/CBC/PKCS5Padding.
                SecretKeySpec secret = new SecretKeySpec(key, name.split("/")[0]);
                if (OAuthUtils.isNullOrEmpty(iv)) {
                    cipher.init(mode, secret);
                } else {
                    cipher.init(mode, secret, new javax.crypto.spec.IvParameterSpec(ByteUtil.fromHex(iv)));
                }
            }
            // update may return null when no whole block is ready yet, and the return below turns
            // that into an empty array.
            byte[] out = reset ? cipher.doFinal(content) : cipher.update(content);
            if (reset) {
                // Finished: the next call sets up a new cipher with its own arguments.
                cipher = null;
            }
            return out == null ? EmptyBytes.EMPTY : out;
        } catch (java.security.GeneralSecurityException ex) {
            // After a failure the next call starts afresh rather than reusing a broken cipher.
            cipher = null;
            throw new CryptoException(ex.getMessage());
        }
    }

    // Signs with the configured private key by the algorithm (null: the configured one) of the JCA provider named (null: any).
    public byte[] sign(byte[] content, String algorithm, boolean flush, String provider, int mode) throws CryptoException {
        try {
            if (signature == null) {
                // Algorithm and provider count only on the first call of a signature, and flush
                // true ends it.
                signature = signatureOf(algorithm, provider);
                signature.initSign(config.getKeyPair().getPrivate());
            }
            signature.update(content);
            if (!flush) {
                // Data accumulates in the signature object, so calls that do not flush return an
                // empty array.
                return EmptyBytes.EMPTY;
            }
            byte[] out = signature.sign();
            signature = null;
            return out;
        } catch (java.security.GeneralSecurityException | NullPointerException ex) {
            // Any failure, including the lack of a key pair, discards the partial signature.
            signature = null;
            throw new CryptoException("The content cannot be signed: " + ex.getMessage());
        }
    }

    // Whether the signature of the content verifies with the configured public key; with expected false the
    // answer is whether it does not.
    public boolean verify(byte[] signatureBytes, String provider, byte[] content, boolean sign, String algorithm, int mode, boolean expected) throws CryptoException {
        try {
            // Each call builds its own verifier and keeps no state between calls, unlike sign.
            java.security.Signature verifier = signatureOf(algorithm, provider);
            verifier.initVerify(config.getKeyPair().getPublic());
            verifier.update(content);
            // For example, a valid signature with expected false gives false.
            return verifier.verify(signatureBytes) == expected;
        } catch (java.security.GeneralSecurityException | NullPointerException ex) {
            throw new CryptoException("The signature cannot be verified: " + ex.getMessage());
        }
    }

    private java.security.Signature signatureOf(String algorithm, String provider) throws java.security.GeneralSecurityException {
        String name = OAuthUtils.isNullOrEmpty(algorithm) ? config.getSignatureAlgorithm() : algorithm;
        // Without a provider name, the JCA picks the first installed provider that offers the
        // algorithm.
        return OAuthUtils.isNullOrEmpty(provider) ? java.security.Signature.getInstance(name) : java.security.Signature.getInstance(name, provider);
    }
}
