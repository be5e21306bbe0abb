package PelsaBex;

/**
 * A packet that was sent: its number, size, when it was sent (ms) and whether it counts in flight.
 */
class SentPacket
{
    long packetNumber;
    int size;
    long sentTime;
    /**
     * Set for packets that count toward bytes in flight in RFC 9002's sense.
     */
    boolean inFlight;

    SentPacket(long packetNumber, int size, long sentTime, boolean inFlight) {
        this.packetNumber = packetNumber;
        this.size = size;
        this.sentTime = sentTime;
        this.inFlight = inFlight;
    }
}
