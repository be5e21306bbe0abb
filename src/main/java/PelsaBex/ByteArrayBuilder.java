package PelsaBex;

import java.io.ByteArrayOutputStream;

/**
 * A growing array of bytes.
 */
public class ByteArrayBuilder extends ByteArrayOutputStream
{
    // The array the bytes are kept in; only the first size() of them are the builder's.
    public byte[] getRawBytes() {
        return buf;
    }
}
