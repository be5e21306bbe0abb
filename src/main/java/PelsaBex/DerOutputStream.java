package PelsaBex;

import java.io.ByteArrayOutputStream;

/**
 * Builds DER encodings: bytes written, then wrapped as the contents of an element with a tag.
 */
class DerOutputStream extends ByteArrayOutputStream
{
    @Override
    public void write(byte[] bytes) {
        // Overridden so that write(byte[]) declares no IOException, as writeBytes does.
        writeBytes(bytes);
    }

    // What was written becomes the contents of one element: tag, DER length, contents.
    public void writeTag(int tag) {
        byte[] contents = toByteArray();
        // Cleared first, so the element replaces what was written. A later writeTag wraps this
        // element again to nest it.
        reset();
        write(tag);
        writeLength(contents.length);
        writeBytes(contents);
    }

    private void writeLength(int length) {
        if (length < 128) {
            write(length);
            return;
        }
        // Long form: 0x80 plus the count of length bytes, then the length big-endian. For example,
        // 300 is written as 82 01 2C.
        int bytes = length > 0xffffff ? 4 : length > 0xffff ? 3 : length > 0xff ? 2 : 1;
        write(0x80 | bytes);
        for (int i = bytes - 1; i >= 0; i--) {
            // write keeps only the low 8 bits, so each shift yields one length byte.
            write(length >>> (8 * i));
        }
    }

    // The length at the offset: { length, offset of the contents }, or null when the buffer ends first.
    static int[] readLength(byte[] buffer, int offset) {
        if (offset >= buffer.length) {
            return null;
        }
        int first = buffer[offset] & 0xff;
        if (first < 128) {
            return new int[] { first, offset + 1 };
        }
        int bytes = first & 0x7f;
        // Refuses the indefinite form (0x80), lengths longer than four bytes, and length bytes
        // that run past the buffer.
        if (bytes == 0 || bytes > 4 || offset + bytes >= buffer.length) {
            return null;
        }
        int length = 0;
        for (int i = 1; i <= bytes; i++) {
            length = (length << 8) | (buffer[offset + i] & 0xff);
        }
        // The contents start after the first byte and its length bytes.
        return new int[] { length, offset + 1 + bytes };
    }
}
