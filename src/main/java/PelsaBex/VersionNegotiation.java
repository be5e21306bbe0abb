/*
 * Reads and writes the body of a QUIC version-negotiation packet: the common header followed by a
 * list of 32-bit version numbers, with endOffset recording where the packet ends in the buffer.
 */
package PelsaBex;

class VersionNegotiation
  extends PacketBase
{
  private long[] supportedVersions = null;
  
  public VersionNegotiation() {}
  
  @Override
  public void writeBody(QuicBuffer buffer, PacketContext packetContext)
  {
    writeHeader(buffer);
    for (int i = 0; i < supportedVersions.length; i++) {
      buffer.writeUInt32(supportedVersions[i]);
    }
    endOffset = buffer.position();
  }
  
  // Each supported version is read as an unsigned 32-bit value.
  @Override
  public void readBody(QuicBuffer buffer, PacketContext packetContext)
  {
    readHeader(buffer);
    // Every remaining byte is read as part of the list in 4-byte steps, so 10 remaining bytes give
    // two versions and leave 2 bytes unread.
    supportedVersions = new long[buffer.remaining() / 4];
    for (int i = 0; i < supportedVersions.length; i++) {
      supportedVersions[i] = (buffer.readInt32() & 0xFFFFFFFFL);
    }
    endOffset = buffer.position();
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("[VERSION_NEG] ");
    appendHeader(builder);
    builder.append(", SupportedVers(");
    for (int i = 0; i < supportedVersions.length; i++)
    {
      builder.append(i > 0 ? ", " : "");
      builder.append(FormatUtil.toHexString(supportedVersions[i], 4));
    }
    builder.append(")");
    return builder.toString();
  }
}
