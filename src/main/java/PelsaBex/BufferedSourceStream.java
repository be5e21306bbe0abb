/*
 * Adapts a ByteSource into an InputStream by pulling up to 131072 bytes at a time into a buffer
 * and serving bytes from it one at a time. The bulk read loops over the single-byte read, and if a
 * later read throws, it returns the count gathered so far instead.
 */
package PelsaBex;

import java.io.IOException;
import java.io.InputStream;

class BufferedSourceStream extends InputStream {
	private ByteSource source;
	protected byte[] buffer;
	protected int position;
	protected int limit;

	BufferedSourceStream(ByteSource inSource) {
		source = null;
		source = inSource;
		buffer = new byte[131072];
	}

	public int read() throws IOException {
		if (position >= limit) {
			fillBuffer();
			// A refill that yields zero or fewer bytes leaves limit at 0, which is reported as end
			// of stream.
			if (limit == 0)
				return -1;
		}
		return buffer[position++] & 0xFF;
	}

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (b == null)
			throw new NullPointerException();
		if (off < 0 || len < 0 || len > b.length - off)
			throw new IndexOutOfBoundsException();
		if (len == 0)
			return 0;

		int c = read();
		if (c == -1) {
			return -1;
		}
		b[off] = (byte) c;

		int i = 1;
		try {
			for (; i < len; i++) {
				c = read();
				if (c == -1) {
					break;
				}
				b[off + i] = (byte) c;
			}
		} catch (IOException ee) {
		}
		// Returns at least 1 here, since the first byte was already stored.
		return i;
	}

	protected void fillBuffer() throws ProtocolException {
		if (source == null)
			throw new ProtocolException(105, ErrorMessages.getMessage(105));
		position = 0;
		limit = 0;
		int numread = source.readInto(buffer, 131072);
		if (numread > 0)
			limit = numread;
	}
}
