package PelsaBex;

import java.io.ByteArrayOutputStream;

/**
 * An ASN.1 element of any tag kept as its tag and contents; reading takes it in parts, as they come.
 */
class RawValue extends EncodedValue
{
    public int tag = 4;
    public byte[] content = EmptyBytes.EMPTY;
    private ByteArrayOutputStream read = new ByteArrayOutputStream();
    private int total = -1;

    @Override
    public void writeTo(DerOutputStream out) {
        DerOutputStream element = new DerOutputStream();
        element.write(content);
        element.writeTag(tag);
        out.write(element.toByteArray());
    }

    // Takes the element's bytes from the buffer, up to its end; complete once all of it was taken.
    @Override
    public int readFrom(byte[] buffer, int offset) {
        // One byte at a time, so it stops exactly at the element's end and returns where the next
        // one begins.
        while (offset < buffer.length && !complete) {
            read.write(buffer[offset++]);
            byte[] bytes = read.toByteArray();
            if (total < 0 && bytes.length >= 2) {
                int[] length = DerOutputStream.readLength(bytes, 1);
                if (length != null) {
                    // length[0] is the content length, length[1] the tag and length bytes before
                    // it: 3 content bytes after 2 header bytes give 5.
                    total = length[1] + length[0];
                } else if ((bytes[1] & 0x7f) > 4) {
                    throw new ProtocolException(220, "The length of the element is too large.");
                }
            }
            if (total >= 0 && bytes.length == total) {
                tag = bytes[0] & 0xff;
                content = java.util.Arrays.copyOfRange(bytes, total - DerOutputStream.readLength(bytes, 1)[0], total);
                complete = true;
            }
        }
        return offset;
    }
}
