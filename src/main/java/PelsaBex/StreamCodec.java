/*
 * Copies an input stream to an output stream under a lock shared with the caller, base64 encoding
 * or decoding with the MIME codec when the encoding is 1 and copying unchanged for any other
 * value. The input, output and encoding must be set before encode or decode.
 */
package PelsaBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream to another through a MIME transfer encoding: 1 is base64 (lines of 76 characters),
 * 0 none.
 */
class StreamCodec
{
    private Object listener;
    private Object lock;
    private InputStream input;
    private OutputStream output;
    private int encoding;

    StreamCodec(Object listener, Object lock) {
        this.listener = listener;
        this.lock = lock;
    }

    public void setInput(InputStream input) {
        this.input = input;
    }

    public void setOutput(OutputStream output) {
        this.output = output;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    public void encode() throws IOException {
        synchronized (lock) {
            // The MIME encoder writes lines of 76 characters ended by CRLF; NonClosing lets the
            // encoder be closed without closing the caller's output.
            OutputStream out = encoding == 1 ? java.util.Base64.getMimeEncoder().wrap(new NonClosing(output)) : output;
            input.transferTo(out);
            if (encoding == 1) {
                // Closing the encoder writes the last partial group with its padding; without it a
                // trailing byte would be lost.
                out.close();
            }
        }
    }

    public void decode() throws IOException {
        // The MIME decoder skips characters outside the base64 alphabet, such as line breaks.
        synchronized (lock) {
            (encoding == 1 ? java.util.Base64.getMimeDecoder().wrap(input) : input).transferTo(output);
        }
    }

    // Closing the encoder writes its last bytes; the output stays open.
    private static class NonClosing extends java.io.FilterOutputStream
    {
        NonClosing(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // FilterOutputStream would otherwise write the array one byte at a time.
            out.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
            // Only flushes, so the wrapped output stays open for the caller.
            flush();
        }
    }
}
