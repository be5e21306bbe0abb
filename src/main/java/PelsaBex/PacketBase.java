package PelsaBex;

/**
 * A QUIC packet with a long header (RFC 9000 section 17.2): the first byte, the version, and the
 * destination and source connection ids, each after its length.
 */
abstract class PacketBase
{
    public int firstByte;
    public long version;
    public byte[] destinationConnectionId = EmptyBytes.EMPTY;
    public byte[] sourceConnectionId = EmptyBytes.EMPTY;
    // Where the packet ends in the buffer it was written to or read from.
    public int endOffset;

    public abstract void writeBody(QuicBuffer buffer, PacketContext context);

    public abstract void readBody(QuicBuffer buffer, PacketContext context);

    public void writeHeader(QuicBuffer buffer) {
        // Only the low 8 bits of firstByte are written.
        buffer.write(new byte[] { (byte) firstByte });
        buffer.writeUInt32(version);
        // An id's length goes in one byte, so an id can be at most 255 bytes.
        buffer.write(new byte[] { (byte) destinationConnectionId.length });
        buffer.write(destinationConnectionId);
        buffer.write(new byte[] { (byte) sourceConnectionId.length });
        buffer.write(sourceConnectionId);
    }

    public void readHeader(QuicBuffer buffer) {
        firstByte = buffer.readByte();
        // The high bit of the first byte marks the long header form.
        if ((firstByte & 0x80) == 0) {
            throw new ProtocolException(10, "The packet has no long header.");
        }
        // Read as unsigned, so a version with the top bit set stays positive.
        version = buffer.readInt32() & 0xFFFFFFFFL;
        destinationConnectionId = buffer.readBytes(buffer.readByte());
        sourceConnectionId = buffer.readBytes(buffer.readByte());
    }

    public void appendHeader(StringBuilder builder) {
        builder.append("Version(").append(FormatUtil.toHexString(version, 4)).append("), DCID(")
            .append(QuicUtil.toHex(destinationConnectionId)).append("), SCID(").append(QuicUtil.toHex(sourceConnectionId)).append(")");
    }
}
