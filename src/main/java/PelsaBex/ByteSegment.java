package PelsaBex;

/**
 * A place in a byte array: the array and an offset into it.
 */
class ByteSegment
{
    /**
     * Starts as the shared empty array, so a segment that was never set still has non-null data.
     */
    byte[] data = EmptyBytes.EMPTY;
    int offset;

    public void set(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }

    /**
     * Shares the other segment's array rather than copying it, so later writes show through both.
     */
    public void copyFrom(ByteSegment other) {
        set(other.data, other.offset);
    }
}
