package PelsaBex;

/**
 * The key an encrypted attachment is decrypted with, and the XML Encryption algorithm URI it was
 * encrypted with (aes128-cbc, aes256-cbc, aes128-gcm, aes256-gcm).
 */
class DecryptionKey
{
    private byte[] key;
    private String algorithm;

    /**
     * The array is stored, not copied, so later changes by the caller show through getKey.
     */
    DecryptionKey(byte[] key, String algorithm) {
        this.key = key;
        this.algorithm = algorithm;
    }

    public byte[] getKey() {
        return key;
    }

    public String getAlgorithm() {
        return algorithm;
    }
}
