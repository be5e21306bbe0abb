/*
 * Holds a text that is written as, and read from, one DER element with tag 12, the UTF8String tag,
 * through the element helpers of Asn1Object.
 */
package PelsaBex;

import java.nio.charset.StandardCharsets;

/**
 * The user principal name of a certificate's otherName (OID 1.3.6.1.4.1.311.20.2.3): a UTF8String.
 */
class CertValue extends Asn1Object
{
    public String text = "";

    CertValue() {
        tag = 12;
    }

    @Override
    public void encode(DerOutputStream out) {
        writeElement(out, text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected int decodeContents(byte[] buffer, int offset) {
        // takeContents fills this one-slot array with the element's content bytes; its returned
        // offset is passed back as the next read position.
        byte[][] contents = new byte[1][];
        int next = takeContents(buffer, offset, contents);
        text = new String(contents[0], StandardCharsets.UTF_8);
        return next;
    }
}
