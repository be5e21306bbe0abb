package PelsaBex;

/**
 * An OpenPGP packet's bytes.
 */
class Packet
{
    private byte[] data = EmptyBytes.EMPTY;

    // Takes the first length bytes of the data.
    public void load(byte[] data, int length) {
        // Copies, so later changes to the caller's array do not reach the packet; a length past
        // the array's end pads with zeros.
        this.data = java.util.Arrays.copyOf(data, length);
    }

    public byte[] getData() {
        // The packet's own array, not a copy.
        return data;
    }

    public int getLength() {
        return data.length;
    }

    public void clear() {
        data = EmptyBytes.EMPTY;
    }
}
