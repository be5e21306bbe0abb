/*
 * Writes and reads the DER contents of an OBJECT IDENTIFIER (tag 6) from and to the dotted text
 * held in oid, packing each arc into seven-bit groups.
 */
package PelsaBex;

import java.io.ByteArrayOutputStream;

/**
 * An ASN.1 OBJECT IDENTIFIER in dotted form: the first two arcs in one number (40 a + b), each number in
 * base 128 with the high bit on all but its last byte.
 */
class ObjectIdentifier extends Asn1Object
{
    public String oid = "";

    ObjectIdentifier() {
        tag = 6;
    }

    @Override
    public void encode(DerOutputStream out) {
        String[] arcs = oid.split("\\.");
        ByteArrayOutputStream contents = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i++) {
            // The first pass joins the first two arcs, so "1.2" gives 40*1+2 = 42; each later pass
            // takes one arc.
            long value = i == 1 ? 40 * Long.parseLong(arcs[0]) + Long.parseLong(arcs[1]) : Long.parseLong(arcs[i]);
            // Number of seven-bit groups, at least one so an arc of 0 still writes a byte; 840 has
            // 10 bits, giving (10+6)/7 = 2 groups, written as 0x86 0x48.
            int groups = Math.max(1, (64 - Long.numberOfLeadingZeros(value) + 6) / 7);
            for (int g = groups - 1; g >= 0; g--) {
                contents.write((int) ((value >>> (7 * g)) & 0x7f) | (g > 0 ? 0x80 : 0));
            }
        }
        writeElement(out, contents.toByteArray());
    }

    @Override
    protected int decodeContents(byte[] buffer, int offset) {
        StringBuilder text = new StringBuilder();
        long value = 0;
        boolean first = true;
        for (int i = offset; i < contentEnd; i++) {
            value = (value << 7) | (buffer[i] & 0x7f);
            if ((buffer[i] & 0x80) == 0) {
                if (first) {
                    // Capped at 2, so 120 reads as 2.40.
                    long a = Math.min(2, value / 40);
                    text.append(a).append('.').append(value - 40 * a);
                    first = false;
                } else {
                    text.append('.').append(value);
                }
                value = 0;
            }
        }
        oid = text.toString();
        return decodeValue(buffer, contentEnd);
    }
}
