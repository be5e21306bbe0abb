package PelsaBex;

/**
 * What a packet is written or read with beyond its bytes; the long-header packets need nothing of it.
 */
class PacketContext
{
}
