package PelsaBex;

import java.io.IOException;
import java.io.OutputStream;

// Output stream that buffers bytes and hands them to a packet writer
class PacketOutputStream extends OutputStream {

    // The IO buffer size
    private static final int BUFFER_SIZE = 8 * 16 * 1024; // 128K

    // The writer receiving the buffered data
    private PacketWriter output = null;

    // The buffer for constructing the data
    protected byte[] buffer = new byte[BUFFER_SIZE];

    // The next available position in the buffer
    protected int count;


    /**
     * Constructor: our output stream
     *
     */
    PacketOutputStream(PacketWriter output) {
        this.output = output;
    }


    /**
     * Writes a byte to the buffer, writing the buffer out first when it is full.
     *
     */
    public void write(int b) throws IOException {
        // A full buffer is written out only when the next byte arrives, not at the moment it
        // fills.
        if (count >= BUFFER_SIZE)
            flushBuffer();

        buffer[count++] = (byte) (b & 0xff);
    }


    /**
     * Writes a byte array to the output stream.
     *
     */
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }


    /**
     * Writes out up to n bytes from a buffer, starting at offset off.
     *
     */
    public void write(byte[] b, int off, int n) throws IOException {
        // A null buffer throws NullPointerException, an invalid range
        // IndexOutOfBoundsException.
        if (b == null)
            throw new NullPointerException();

        // The last test catches int overflow, e.g. off=1 with n=Integer.MAX_VALUE.
        if (off < 0 || off > b.length || n < 0 || off + n > b.length || off + n < 0)
            throw new IndexOutOfBoundsException();
        else if (n == 0)
            return;

        for (int i = 0; i < n; i++)
            write(b[off + i]);

    }


    /**
     * Flushes the output stream.
     *
     */
    public void flush() throws IOException {
        flushBuffer();
    }

    /**
     * Closes the output stream by writing out the buffer.
     *
     */
    public void close() throws IOException {
        // Only the buffered bytes are written out; the writer itself is not closed.
        flushBuffer();
    }


    /**
     * Writes the current buffer.
     *
     */
    protected void flushBuffer() throws ProtocolException {
        // Without a writer, both flush and close fail with error 106 and the buffered bytes are
        // kept.
        if (output == null)
            throw new ProtocolException(106, ErrorMessages.getMessage(106));

        // The buffer array is reused afterwards, so the writer must consume the count bytes before
        // returning. It is called even when count is 0.
        output.write(buffer, count);
        // Reset only after a successful write, so a failed write leaves the data buffered.
        count = 0;
    }

}
