package PelsaBex;

import java.io.ByteArrayOutputStream;

/**
 * A growing array of bytes.
 */
public class ByteArrayBuilder extends ByteArrayOutputStream
{
    public static boolean areEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    public void append(byte[] bytes) {
        writeBytes(bytes);
    }

    public void writeByte(int b) {
        write(b);
    }

    /**
     * Only the count returns to zero; the allocated array is kept for reuse.
     */
    public void clear() {
        reset();
    }

    // The array the bytes are kept in; only the first size() of them are the builder's.
    public byte[] getRawBytes() {
        return buf;
    }
}
