/*
 * Treats a null packet and a packet with no bytes alike.
 */
package PelsaBex;

/**
 * Packet helpers.
 */
class PacketUtil
{
    public static boolean isEmpty(Packet packet) {
        return packet == null || packet.getLength() == 0;
    }
}
