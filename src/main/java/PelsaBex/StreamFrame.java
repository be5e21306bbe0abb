package PelsaBex;

/**
 * A QUIC STREAM frame (types 0x08 to 0x0f, RFC 9000 section 19.8): the bits of the type say whether
 * it carries an offset (0x04) and a length (0x02) and whether it ends the stream (0x01).
 */
class StreamFrame extends QuicFrame
{
    long streamId;
    long offset;
    byte[] data = EmptyBytes.EMPTY;

    StreamFrame(int type) {
        this.type = type;
    }

    StreamFrame(long streamId, long offset, int length, byte[] data, boolean fin) {
        // Built frames always carry a length and carry an offset only when it is above 0. Offset
        // 100 with fin gives 0x08|0x04|0x02|0x01 = 0x0f.
        this.type = 0x08 | (offset > 0 ? 0x04 : 0) | 0x02 | (fin ? 0x01 : 0);
        this.streamId = streamId;
        this.offset = offset;
        // Copies the first length bytes; a length beyond the data pads with zeros.
        this.data = java.util.Arrays.copyOf(data, length);
    }

    public boolean isFin() {
        return (type & 0x01) != 0;
    }

    public void setFin(boolean fin) {
        type = fin ? type | 0x01 : type & ~0x01;
    }

    public boolean hasOffset() {
        return (type & 0x04) != 0;
    }

    @Override
    public void parse(QuicBuffer buffer) {
        streamId = buffer.readVarInt();
        // Without the offset bit the offset is 0.
        offset = hasOffset() ? buffer.readVarInt() : 0;
        // Without the length bit the data runs to the end of the buffer.
        data = buffer.readBytes((type & 0x02) != 0 ? (int) buffer.readVarInt() : buffer.remaining());
    }

    @Override
    public void serialize(QuicBuffer buffer) {
        // The length bit is always written, even when the frame was parsed without one, because
        // the data is written with its length.
        buffer.writeFrameType(type | 0x02);
        buffer.writeVarInt(streamId);
        if (hasOffset()) {
            buffer.writeVarInt(offset);
        }
        buffer.writeBytes(data);
    }
}
