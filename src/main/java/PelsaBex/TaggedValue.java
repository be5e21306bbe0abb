package PelsaBex;

/**
 * An explicitly tagged ASN.1 value ([0] is 0xA0 = 160): the tag around the value's own element.
 */
class TaggedValue extends Asn1Object
{
    public Asn1Object value;

    TaggedValue(int tag) {
        this.tag = tag;
    }

    @Override
    public void encode(DerOutputStream out) throws ProtocolException {
        // The value is encoded into a stream of its own first, so the tag is written around its
        // complete bytes.
        DerOutputStream contents = new DerOutputStream();
        value.encode(contents);
        contents.writeTag(tag);
        out.write(contents.toByteArray());
    }

    // Reads the tagged element with the value inside it read as the given object.
    public int decodeInto(byte[] buffer, int offset, Asn1Object inner) {
        // The inner object must be set before decode, since decodeContents reads through it.
        value = inner;
        return decode(buffer, offset);
    }

    @Override
    protected int decodeContents(byte[] buffer, int offset) {
        int next = value.decode(buffer, offset);
        // Only a value that reports itself decoded goes on to decodeValue, from where it ended.
        return value.decoded ? decodeValue(buffer, next) : next;
    }
}
