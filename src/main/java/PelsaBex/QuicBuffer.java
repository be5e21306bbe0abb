package PelsaBex;

import java.util.Arrays;

/**
 * The bytes of QUIC frames and packets, written at the end and read from a position: variable-length
 * integers (RFC 9000 section 16), 32-bit numbers, byte strings and transport parameters.
 */
class QuicBuffer
{
    /**
     * data may be longer than length; bytes past length are spare room for writes.
     */
    private byte[] data;
    private int length;
    private int position;

    public QuicBuffer() {
        data = new byte[64];
    }

    public QuicBuffer(byte[] bytes) {
        // Cloned, so later changes to the caller's array do not reach the buffer.
        data = bytes.clone();
        length = bytes.length;
    }

    public int position() {
        return position;
    }

    public int remaining() {
        return length - position;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, length);
    }

    public void write(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, length, bytes.length);
        length += bytes.length;
    }

    private void writeByte(int b) {
        ensure(1);
        data[length++] = (byte) b;
    }

    private void ensure(int more) {
        if (length + more > data.length) {
            // Grows to twice the size or to what is needed, whichever is more: 64 bytes holding
            // 60, writing 100, become 160.
            data = Arrays.copyOf(data, Math.max(data.length * 2, length + more));
        }
    }

    // A varint takes 1, 2, 4 or 8 bytes; its two high bits tell which.
    public void writeVarInt(long value) {
        // Two bits go to the size, leaving 62 bits for the value.
        if (value < 0 || value >= (1L << 62)) {
            throw new ProtocolException(7, "The value " + value + " does not fit a variable-length integer.");
        }
        // 300 (0x12c) needs two bytes and is written as 0x41 0x2c.
        int size = value < 64 ? 1 : value < 16384 ? 2 : value < 1073741824 ? 4 : 8;
        int prefix = size == 1 ? 0 : size == 2 ? 0x40 : size == 4 ? 0x80 : 0xc0;
        for (int i = size - 1; i >= 0; i--) {
            // The size prefix goes into the first, most significant byte only.
            writeByte((int) (value >>> (8 * i)) & 0xff | (i == size - 1 ? prefix : 0));
        }
    }

    public long readVarInt() {
        check(1);
        int first = data[position] & 0xff;
        // The top two bits 0, 1, 2 or 3 give 1, 2, 4 or 8 bytes.
        int size = 1 << (first >> 6);
        // The whole varint is checked before the position moves, so short input throws with the
        // position unchanged.
        check(size);
        long value = first & 0x3f;
        position++;
        for (int i = 1; i < size; i++) {
            value = (value << 8) | (data[position++] & 0xff);
        }
        return value;
    }

    public void writeFrameType(int type) {
        writeVarInt(type);
    }

    // The bytes with their length before them.
    public void writeBytes(byte[] bytes) {
        bytes = bytes == null ? EmptyBytes.EMPTY : bytes;
        writeVarInt(bytes.length);
        write(bytes);
    }

    // A transport parameter with a varint value: its id, the value's length, the value.
    public void writeParameter(long id, int value) {
        QuicBuffer encoded = new QuicBuffer();
        encoded.writeVarInt(value);
        writeVarInt(id);
        // Written as the id, the value's length, then the value: 100 takes two bytes, so its
        // length is 2.
        writeBytes(encoded.toByteArray());
    }

    // The varint value of a transport parameter, after its length. The parameters are ints: a limit past
    // an int's range (which the protocol allows) is read as the largest int.
    public long readVarIntValue() {
        int size = (int) readVarInt();
        int start = position;
        long value = readVarInt();
        // The declared length must match the bytes the varint took.
        if (position - start != size) {
            throw new ProtocolException(8, "A transport parameter's length does not match its value.");
        }
        // A value of 2^40 is read as 2147483647.
        return Math.min(value, Integer.MAX_VALUE);
    }

    public byte[] readBytes(int count) {
        check(count);
        byte[] bytes = Arrays.copyOfRange(data, position, position + count);
        position += count;
        return bytes;
    }

    public byte[] readRest() {
        return readBytes(remaining());
    }

    // A copy of bytes written before, leaving the position as it is.
    public byte[] copyRange(int offset, int count) {
        // offset counts from the start of the buffer, not from the position.
        return Arrays.copyOfRange(data, offset, offset + count);
    }

    public void writeUInt32(long value) {
        // Big-endian; only the low 32 bits of value are written.
        for (int i = 3; i >= 0; i--) {
            writeByte((int) (value >>> (8 * i)) & 0xff);
        }
    }

    public int readInt32() {
        check(4);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Signed: 0xffffffff reads as -1.
            value = (value << 8) | (data[position++] & 0xff);
        }
        return value;
    }

    public int readByte() {
        check(1);
        return data[position++] & 0xff;
    }

    private void check(int count) {
        // A negative count is rejected as well.
        if (count < 0 || count > remaining()) {
            throw new ProtocolException(7, "The buffer ends before the " + count + " bytes it should hold.");
        }
    }
}
