package PelsaBex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one file, or a numbered series of files. A run of '?' in the path is replaced by the
 * zero-padded sequence number: "log???.txt" gives log000.txt, log001.txt, and so on. The next file
 * is opened when the current one has nothing left.
 */
class RotatingFileInputStream extends InputStream
{
    private InputStream stream;
    private String path = "";
    private boolean pattern = false;
    private int sequence = 0;


    public RotatingFileInputStream(String path) throws ConfigException
    {
        this.path = path;
        openFile(path);
    }

    private void openFile(String path) throws ConfigException
    {
        try
        {
            // Close the existing stream.
            if (stream != null)
            {
                stream.close();
            }
        }
        catch (IOException ioex)
        {
            // The close error names the pattern path, not the file that was open.
            throw new ConfigException(304, "Error closing file \"" + path + "\".");
        }
        // Only the first run of '?' is numbered; any later '?' stays as it is. The field path
        // keeps the pattern, so each call formats it again.
        if (path.indexOf("?") >= 0)
        {
            pattern = true;
            // Format the filename, to allow rotation of numbered files.
            int start = path.indexOf("?");
            int len = 0;
            for (int i = start; i < path.length(); i++)
            {
                if (path.charAt(i) == '?')
                {
                    len++;
                }
                else
                {
                    break;
                }
            }
            String seqStr = "" + sequence;
            // Pads to the width of the '?' run but never truncates: "??" with sequence 100 gives
            // "100".
            while (len > seqStr.length())
            {
                seqStr = "0" + seqStr;
            }
            // Replace the variable-to-rotation with zero-padded ordinal number.
            String newPath = path.substring(0, start) + seqStr + path.substring(start + len);
            path = newPath;
            sequence++;
        }
        // Check to see if the first file exists.
        boolean exists = (new File(path)).exists();
        // Only the first file must exist (sequence is 1 right after numbering it). A later missing
        // file ends rotation in the catch below instead of failing.
        if ((sequence == (pattern ? 1 : 0)) && (!exists))
        {
            throw new ConfigException(4, "File \"" + path + "\" does not exist.");
        }
        // Open new stream.
        try
        {
            stream = new BufferedInputStream(new FileInputStream(path));
        }
        catch (IOException ioex)
        {
            // A later file in the sequence could not be opened: stop rotating.
            if (sequence > 0)
            {
                stream = null;
                pattern = false;
                // Sequence is put back so it equals the number of files opened. With no stream
                // left, read returns -1 from now on.
                sequence--;
            }
            else
            {
                throw new ConfigException(4, "Cannot open file \"" + path + "\" for reading.");
            }
        }
    }

    /**
     * Read one byte from the stream.
     *
     * @return The byte as a value from 0 to 255, or -1 if at EOF.
     * @throws IOException I/O error.
     */
    public int read() throws IOException
    {
        // Try to open the next file in the sequence if one is left.
        if (pattern && (available() == 0))
        {
            // available() can itself open the next file, so one empty file in the series may be
            // skipped over here.
            openFile(path);
        }
        // Return current data.
        return ((stream == null) ? -1 : stream.read());
    }

    /**
     * Read a number of bytes into the buffer.
     *
     * @param buffer The destination buffer.
     * @return The number of bytes read or -1 if at EOF.
     * @throws IOException I/O error.
     */
    public int read(byte[] buffer) throws IOException
    {
        return read(buffer, 0, buffer.length);
    }

    /**
     * Read a block into the buffer at the specified address.
     * <P>
     * NOTE: Unlike InputStream, this tries to fill the entire buffer.
     *
     * @param buffer The destination buffer.
     * @param offset The offset into the destination.
     * @param length The maximum number of bytes to transfer.
     * @return The number of bytes transfered or -1 if at EOF.
     * @throws IOException I/O error.
     */
    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        if (buffer == null)
        {
            throw new NullPointerException();
        }
        else if ((offset < 0) || (offset > buffer.length) || (length < 0)
            || ((offset + length) > buffer.length) || ((offset + length) < 0))
        {
            throw new IndexOutOfBoundsException();
        }
        else if (length == 0)
        {
            return 0;
        }
        int c = read();
        if (c == -1)
        {
            return -1;
        }
        buffer[offset] = (byte)c;
        int i = 1;
        // After the first byte an IOException is swallowed and the count read so far is returned.
        // An error on the first byte still propagates. Reads go byte by byte and can run across
        // file boundaries.
        try
        {
            for (; i < length; i++)
            {
                c = read();
                if (c == -1)
                {
                    return i;
                }
                if (buffer != null)
                {
                    buffer[offset + i] = (byte)c;
                }
            }
        }
        catch (IOException ee)
        {
        }
        return i;
    }

    /**
     * Skip a number of bytes in the input stream.
     *
     * @param bytesToSkip The number of bytes to skip.
     * @return The number of bytes skipped.
     * @throws IOException I/O error.
     */
    public long skip(long bytesToSkip) throws IOException
    {
        // Skips only within the current file; it never moves on to the next one.
        return (stream == null) ? 0 : stream.skip(bytesToSkip);
    }

    /**
     * Determine how many bytes can be read without blocking.
     *
     * @return The number of bytes available to read.
     * @throws IOException I/O error.
     */
    public int available() throws IOException
    {
            // Rotation is driven by available() reaching 0, which is taken as the end of the
            // current file. While pattern is true the stream is never null.
            if (pattern && (stream.available() == 0))
            {
                // Try to open the next file in the sequence if one is left.
                openFile(path);
            }
        // Return available bytes.
        return ((stream == null) ? 0 : stream.available());
    }

    /**
     * Close this stream
     *
     * @throws IOException I/O error.
     */
    public void close() throws IOException
    {
        if (stream != null)
        {
            stream.close();
        }
    }

    /**
     * Mark the input stream.
     *
     * @param readLimit The maximum number of bytes to read before
     *                  invalidating the mark.
     */
    public void mark(int readLimit)
    {
        if (stream != null) stream.mark(readLimit);
    }

    /**
     * Reset the stream.
     *
     * @throws IOException I/O error.
     */
    public void reset() throws IOException
    {
        if (stream != null) stream.reset();
    }

    /**
     * Determine if the stream supports the mark() and reset() methods.
     *
     * @return <b>true</b> if the stream can support mark() and reset().
     */
    public boolean markSupported()
    {
        return (stream != null) && stream.markSupported();
    }

    /**
     * Get the sequence number.
     *
     * @return The current sequence number.
     */
    public int getSequence()
    {
        // The number of files opened so far in a numbered series; 0 for a plain path.
        return sequence;
    }
}
