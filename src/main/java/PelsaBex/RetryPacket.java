/*
 * Holds a Retry packet's header, token and trailing 16 bytes. readBody takes everything between
 * the header and the last 16 bytes as the token. writeBody emits header, token and trailer in that
 * order.
 */
package PelsaBex;

/**
 * A QUIC Retry packet (RFC 9000 section 17.2.5): the long header, the token and the 16-byte integrity tag.
 */
class RetryPacket extends PacketBase
{
    private byte[] data = EmptyBytes.EMPTY;
    private byte[] token = EmptyBytes.EMPTY;
    private byte[] trailer = EmptyBytes.EMPTY;

    public RetryPacket()
    {
        super();
        // 240 is 0xF0: the header-form and fixed bits are set, and the long-packet type bits are
        // 11, the Retry type.
        firstByte = 240;
    }

    public byte[] getData()
    {
        return data;
    }

    public byte[] getToken()
    {
        return token;
    }

    public byte[] getTrailer()
    {
        return trailer;
    }

    @Override
    public void writeBody(QuicBuffer buf, PacketContext crypto)
    {
        writeHeader(buf);
        buf.write(token);
        buf.write(trailer);
        endOffset = buf.position();
    }

    @Override
    public void readBody(QuicBuffer buf, PacketContext crypto)
    {
        int ofs = buf.position();
        readHeader(buf);
        token = buf.readBytes(buf.remaining() - 16);
        // data copies every byte from the packet start up to the trailer, which is header plus
        // token. The copy is taken before the trailer is consumed.
        data = buf.copyRange(ofs, buf.position() - ofs);
        trailer = buf.readRest();
        endOffset = buf.position() - ofs;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[RETRY      ] ");
        appendHeader(builder);
        builder.append(", Token(" + QuicUtil.toHex(token) + ")");
        return builder.toString();
    }
}
