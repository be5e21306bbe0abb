package PelsaBex;

/**
 * The object GUID of a certificate extension's otherName (OID 1.3.6.1.4.1.311.25.1): an OCTET STRING.
 */
class ExtValue extends Asn1Object
{
    public byte[] bytes = EmptyBytes.EMPTY;

    ExtValue() {
        // Universal tag 4 is OCTET STRING.
        tag = 4;
    }

    @Override
    public void encode(DerOutputStream out) {
        writeElement(out, bytes);
    }

    @Override
    protected int decodeContents(byte[] buffer, int offset) {
        // The one-slot array receives the content bytes; the returned offset is where reading goes
        // on.
        byte[][] contents = new byte[1][];
        int next = takeContents(buffer, offset, contents);
        bytes = contents[0];
        return next;
    }
}
