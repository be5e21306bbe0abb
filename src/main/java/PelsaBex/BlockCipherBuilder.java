package PelsaBex;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds a raw AES block transform. Cipher mode 1 is ECB and padding mode 2 is none, the only pair the
 * toolkit asks for.
 */
class BlockCipherBuilder
{
    private int cipherMode;
    private int paddingMode;
    private byte[] key;

    public void setCipherMode(int mode) {
        cipherMode = mode;
    }

    public void setPaddingMode(int mode) {
        paddingMode = mode;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public BlockTransform createEncryptor() throws Exception {
        return create(Cipher.ENCRYPT_MODE);
    }

    public BlockTransform createDecryptor() throws Exception {
        return create(Cipher.DECRYPT_MODE);
    }

    /**
     * Only cipher mode 1 with padding mode 2 is built; any other pair throws before the key is
     * used.
     */
    private BlockTransform create(int direction) throws Exception {
        if (cipherMode != 1 || paddingMode != 2) {
            throw new CryptoException("Unsupported cipher mode " + cipherMode + " with padding mode " + paddingMode + ".");
        }
        // With no padding, callers must pass whole 16-byte blocks.
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        // AES keys must be 16, 24 or 32 bytes, or init throws.
        cipher.init(direction, new SecretKeySpec(key, "AES"));
        return new BlockTransform(cipher);
    }
}
