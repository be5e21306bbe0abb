/*
 * Keeps the content in memory as a byte builder plus one read position. Every input stream from
 * getInputStream reads from and advances that same position. Output streams and copyTo leave the
 * position alone, and output streams add bytes at the end. writeBytes and truncate replace or
 * clear the content and reset the position to 0. rewind lets the written bytes be read again from
 * the start.
 */
package PelsaBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Temporary content that is written, rewound and read back, kept in memory. Input streams read from its
 * position; writeBytes replaces the content; output streams append at the end.
 */
class TempStorage
{
    private String location;
    private String name;
    private ByteArrayBuilder data = new ByteArrayBuilder();
    /**
     * Shared by every input stream handed out, so reading from one also moves every other one
     * forward. Only rewind, truncate and writeBytes reset it.
     */
    private int position;

    TempStorage(String location) {
        this(location, "");
    }

    TempStorage(String location, String name) {
        this.location = location;
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() {
                // Masking with 0xff turns the signed byte into 0..255, so -1 can only mean the end
                // of the content.
                return position < data.size() ? data.getRawBytes()[position++] & 0xff : -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                if (position >= data.size()) {
                    // A request for zero bytes returns 0 even at the end, as the InputStream
                    // contract requires; any other request at the end gets -1.
                    return length == 0 ? 0 : -1;
                }
                // Caps the copy at what is left. With 10 bytes of content, position 7 and length
                // 8, n is 3 and position ends at 10.
                int n = Math.min(length, data.size() - position);
                System.arraycopy(data.getRawBytes(), position, buffer, offset, n);
                position += n;
                return n;
            }
        };
    }

    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) {
                data.write(b);
            }

            @Override
            public void write(byte[] bytes, int offset, int length) {
                data.write(bytes, offset, length);
            }
        };
    }

    public boolean isEmpty() {
        return data.size() == 0;
    }

    public void rewind() {
        position = 0;
    }

    public void truncate() {
        data.reset();
        position = 0;
    }

    // The bytes become the whole content, read from the start.
    public void writeBytes(byte[] bytes) throws IOException {
        data.reset();
        data.write(bytes);
        position = 0;
    }

    public void copyTo(ByteArrayBuilder target) {
        target.write(data.getRawBytes(), 0, data.size());
    }

    public void dispose() {
        truncate();
    }
}
