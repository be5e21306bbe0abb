package PelsaBex;

import javax.crypto.Cipher;

/**
 * Transforms whole blocks, in place when the input and output arrays are the same.
 */
class BlockTransform
{
    private Cipher cipher;

    BlockTransform(Cipher cipher) {
        this.cipher = cipher;
    }

    /**
     * For whole 16-byte blocks, exactly length bytes are written starting at outOffset.
     */
    public void process(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws Exception {
        cipher.update(in, inOffset, length, out, outOffset);
    }
}
