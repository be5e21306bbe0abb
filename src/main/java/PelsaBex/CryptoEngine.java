package PelsaBex;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The toolkit's cryptography on the JCA: HKDF-Extract (RFC 5869) and an AES-GCM AEAD that encrypts one
 * message at a time with the nonce and associated data given for it.
 */
public class CryptoEngine
{
    // Hash ids: 3 is SHA-256, 4 SHA-384.
    static String hmacName(int hash) {
        return hash == 4 ? "HmacSHA384" : "HmacSHA256";
    }

    public static byte[] hkdfExtract(int hash, byte[] salt, byte[] ikm) throws CryptoException {
        try {
            Mac mac = Mac.getInstance(hmacName(hash));
            mac.init(new SecretKeySpec(salt.length == 0 ? new byte[mac.getMacLength()] : salt, mac.getAlgorithm()));
            return mac.doFinal(ikm);
        } catch (java.security.GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }

    private byte[] key;
    private byte[] iv;
    private byte[] nonce;
    private byte[] aad;

    // The key, and an IV that a message's nonce is XORed with (an empty IV leaves the nonce as it is).
    public void init(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public void update(byte[] nonce, byte[] aad, byte[] unused) {
        byte[] n = nonce.clone();
        for (int i = 0; i < Math.min(n.length, iv.length); i++) {
            n[n.length - 1 - i] ^= iv[iv.length - 1 - i];
        }
        this.nonce = n;
        this.aad = aad;
    }

    // The ciphertext with its 16-byte tag.
    public byte[] doFinal(byte[] plaintext) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            if (aad != null) {
                cipher.updateAAD(aad);
            }
            return cipher.doFinal(plaintext);
        } catch (java.security.GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
    }
}
