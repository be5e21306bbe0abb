package PelsaBex;

/**
 * A value read from DER in parts (each call takes what the buffer holds of it) and written back.
 */
abstract class EncodedValue
{
    protected boolean complete;

    public abstract void writeTo(DerOutputStream out) throws ProtocolException;

    /**
     * Each call reads what the buffer holds of the value; it may be called again until the value
     * is complete.
     */
    public abstract int readFrom(byte[] buffer, int offset) throws ProtocolException;
}
