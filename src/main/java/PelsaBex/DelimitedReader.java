package PelsaBex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream in sections that end at a delimiter (such as the blank line after MIME headers).
 */
class DelimitedReader
{
    private InputStream in;
    private byte[] delimiter;
    /**
     * By default a section keeps its delimiter.
     */
    private boolean keepDelimiter = true;

    DelimitedReader(InputStream in, byte[] delimiter) {
        this.in = in;
        this.delimiter = delimiter;
    }

    public void setKeepDelimiter(boolean keep) {
        this.keepDelimiter = keep;
    }

    public void setDelimiter(byte[] delimiter) {
        this.delimiter = delimiter;
    }

    // The bytes up to the delimiter (with it, when kept), or the rest at the end; null when nothing is left.
    public byte[] readSection() throws IOException {
        ByteArrayOutputStream section = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; (b = in.read()) >= 0; ) {
            section.write(b);
            // matched counts the delimiter bytes seen in a row. A mismatch restarts at 1 if the
            // byte opens the delimiter, and at 0 otherwise.
            matched = b == (delimiter[matched] & 0xff) ? matched + 1 : b == (delimiter[0] & 0xff) ? 1 : 0;
            if (matched == delimiter.length) {
                byte[] bytes = section.toByteArray();
                // Dropping the delimiter trims its length from the end, e.g. 4 bytes for CR LF CR
                // LF.
                return keepDelimiter ? bytes : java.util.Arrays.copyOf(bytes, bytes.length - delimiter.length);
            }
        }
        // At stream end without a delimiter, the partial section is returned, or null when nothing
        // was read.
        return section.size() == 0 ? null : section.toByteArray();
    }

    public byte[] readRest() throws IOException {
        byte[] rest = in.readAllBytes();
        // Null rather than an empty array when the stream is already at its end.
        return rest.length == 0 ? null : rest;
    }
}
