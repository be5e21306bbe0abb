package PelsaBex;

/**
 * Takes the first count bytes of a buffer, as a packet of output.
 */
interface PacketWriter
{
    /**
     * Only the bytes before count belong to the packet.
     */
    void write(byte[] buffer, int count);
}
