package PelsaBex;

/**
 * A QUIC frame: its type, how it is read (after its type) and written (with its type).
 */
abstract class QuicFrame
{
    protected int type;

    /**
     * Reads the fields that follow the type, which the caller has already read.
     */
    public abstract void parse(QuicBuffer buffer);

    public abstract void serialize(QuicBuffer buffer);

    // Whether a lost packet's copy of the frame must be sent again.
    public boolean isRetransmittable() {
        return true;
    }
}
