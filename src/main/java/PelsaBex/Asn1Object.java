package PelsaBex;

/**
 * An ASN.1 element of one tag: decode reads it from DER (its contents through decodeContents) and tells
 * whether it was read whole; encode writes it.
 */
abstract class Asn1Object implements Asn1Type
{
    protected int tag;
    public boolean decoded;
    protected int contentEnd;

    // The offset after the element when it was read whole; else where reading stopped.
    public int decode(byte[] buffer, int offset) {
        // Cleared first, so any early return leaves the element marked as not read.
        decoded = false;
        // At the end of the buffer or on another tag, nothing is consumed and the offset comes
        // back unchanged.
        if (offset >= buffer.length || (buffer[offset] & 0xff) != tag) {
            return offset;
        }
        int[] length = DerOutputStream.readLength(buffer, offset + 1);
        // length[0] is taken as the content length and length[1] as the offset where the contents
        // start. Contents that run past the buffer fail the decode.
        if (length == null || length[1] + length[0] > buffer.length) {
            return offset;
        }
        contentEnd = length[1] + length[0];
        return decodeContents(buffer, length[1]);
    }

    protected abstract int decodeContents(byte[] buffer, int offset);

    // The element is read whole when its contents were read up to their end.
    protected int decodeValue(byte[] buffer, int offset) {
        // For example, 5 bytes of contents starting at offset 2 end at 7; the element is whole
        // only if reading stopped exactly at 7.
        decoded = offset == contentEnd;
        return offset;
    }

    // Writes an element of this object's tag around the contents.
    protected void writeElement(DerOutputStream out, byte[] contents) {
        DerOutputStream element = new DerOutputStream();
        element.write(contents);
        element.writeTag(tag);
        out.write(element.toByteArray());
    }

    // The contents of the element, as bytes.
    protected int takeContents(byte[] buffer, int offset, byte[][] into) {
        // The contents up to contentEnd are copied as they are, so reading always ends exactly at
        // contentEnd.
        into[0] = java.util.Arrays.copyOfRange(buffer, offset, contentEnd);
        return decodeValue(buffer, contentEnd);
    }
}
