/*
 * Encodes the three numbers as DER INTEGERs inside a SEQUENCE and decodes them back, leaving the
 * fields unchanged when decoding fails.
 */
package PelsaBex;

import java.math.BigInteger;

/**
 * One OtherPrimeInfo of a multi-prime RSA key (RFC 8017 appendix A.1.2): SEQUENCE { prime, exponent,
 * coefficient }, each an INTEGER in two's complement, big-endian, in its fewest bytes.
 */
class OtherPrimeInfo extends Asn1Object
{
    public BigInteger prime = BigInteger.ZERO;
    public BigInteger exponent = BigInteger.ZERO;
    public BigInteger coefficient = BigInteger.ZERO;

    OtherPrimeInfo() {
        tag = 0x30;
    }

    @Override
    public void encode(DerOutputStream out) {
        DerOutputStream contents = new DerOutputStream();
        for (BigInteger n : new BigInteger[] { prime, exponent, coefficient }) {
            DerOutputStream integer = new DerOutputStream();
            // Bytes go in before the INTEGER tag is applied, the order also used for the SEQUENCE.
            integer.write(n.toByteArray());
            integer.writeTag(2);
            contents.write(integer.toByteArray());
        }
        contents.writeTag(tag);
        out.write(contents.toByteArray());
    }

    @Override
    protected int decodeContents(byte[] buffer, int offset) {
        BigInteger[] values = new BigInteger[3];
        for (int i = 0; i < 3; i++) {
            // Expects tag 2 at offset; readLength gives the length in [0] and the content start in
            // [1].
            int[] length = offset < contentEnd && buffer[offset] == 2 ? DerOutputStream.readLength(buffer, offset + 1) : null;
            if (length == null || length[0] == 0 || length[1] + length[0] > contentEnd) {
                return offset;
            }
            // BigInteger reads the bytes as two's complement, so 02 01 05 gives 5 and a leading 00
            // keeps a value with its top bit set positive.
            values[i] = new BigInteger(java.util.Arrays.copyOfRange(buffer, length[1], length[1] + length[0]));
            offset = length[1] + length[0];
        }
        prime = values[0];
        exponent = values[1];
        coefficient = values[2];
        return decodeValue(buffer, offset);
    }
}
