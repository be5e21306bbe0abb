/*
 * Checks ASN.1 DER encoding and decoding of sequence types against bytes built by a small local
 * helper, and a crypto wrapper's symmetric encryption and RSA signing. Each encoding test writes
 * an object, compares the bytes with the expected DER, then decodes those bytes into a fresh
 * object and compares the fields. Failures are checked through the ProtocolException code or a
 * CryptoException.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;

import org.ietf.jgss.Oid;
import org.junit.jupiter.api.Test;

class Asn1CryptoTest {

    // A DER element around contents: tag, short length, contents.
    static byte[] der(int tag, byte[]... parts) {
        // Contents are gathered first because the length byte must come before them.
        java.io.ByteArrayOutputStream contents = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) {
            contents.writeBytes(p);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(tag);
        // Short-form length: write keeps only the low 8 bits, so the helper is only valid for
        // contents under 128 bytes, which holds for every use here.
        out.write(contents.size());
        out.writeBytes(contents.toByteArray());
        return out.toByteArray();
    }

    @Test
    void otherPrimeInfosEncodeAsDerIntegersAndDecodeBack() throws Exception {
        OtherPrimeInfosSequence infos = new OtherPrimeInfosSequence();
        OtherPrimeInfo info = new OtherPrimeInfo();
        // This prime is 2^128 + 51, so toByteArray gives 17 bytes, with a leading 0x01.
        info.prime = new BigInteger("340282366920938463463374607431768211507");
        info.exponent = BigInteger.valueOf(65537);
        // A negative coefficient checks two's-complement contents: -129 encodes as the two bytes
        // FF 7F.
        info.coefficient = BigInteger.valueOf(-129);
        infos.items.add(info);
        DerOutputStream out = new DerOutputStream();
        infos.encode(out);
        // BigInteger.toByteArray gives the minimal two's-complement form that DER INTEGER contents
        // require; the inner sequence holds 19 + 5 + 4 = 28 bytes, and the whole encoding is 32
        // bytes.
        byte[] expected = der(0x30, der(0x30, der(2, info.prime.toByteArray()), der(2, info.exponent.toByteArray()), der(2, info.coefficient.toByteArray())));
        assertArrayEquals(expected, out.toByteArray());
        OtherPrimeInfosSequence read = new OtherPrimeInfosSequence();
        // decode returns the number of bytes consumed, here the full 32.
        assertEquals(expected.length, read.decode(expected, 0));
        assertTrue(read.decoded);
        assertEquals(info.prime, ((OtherPrimeInfo) read.items.get(0)).prime);
        assertEquals(BigInteger.valueOf(-129), ((OtherPrimeInfo) read.items.get(0)).coefficient);
        // An item that is not an OtherPrimeInfo makes encode fail with code 224 minus two, that is
        // 222.
        infos.items.add(new ObjectIdentifier());
        assertEquals(222, assertThrows(ProtocolException.class, () -> infos.encode(new DerOutputStream())).getCode());
    }

    @Test
    void contentTypeSequencesCarryAnOidAndItsTaggedValue() throws Exception {
        ContentTypeSequence upn = new ContentTypeSequence();
        upn.contentTypeOid.oid = "1.3.6.1.4.1.311.20.2.3";
        CertValue name = new CertValue();
        name.text = "ann@example.com";
        upn.signedValue.value = name;
        DerOutputStream out = new DerOutputStream();
        upn.encode(out);
        // The value sits inside an explicit context tag 0xa0 around a UTF8String, tag 12; getDER
        // already includes the OID's tag and length.
        byte[] expected = der(0x30, new Oid("1.3.6.1.4.1.311.20.2.3").getDER(), der(0xa0, der(12, "ann@example.com".getBytes())));
        assertArrayEquals(expected, out.toByteArray());
        ContentTypeSequence read = new ContentTypeSequence();
        read.decode(expected, 0);
        assertTrue(read.decoded);
        assertEquals("ann@example.com", ((CertValue) read.signedValue.value).text);
        // The same reader object is reused; this OID's value decodes as an octet string into an
        // ExtValue.
        byte[] guid = der(0x30, new Oid("1.3.6.1.4.1.311.25.1").getDER(), der(0xa0, der(4, new byte[] { 1, 2, 3 })));
        read.decode(guid, 0);
        assertArrayEquals(new byte[] { 1, 2, 3 }, ((ExtValue) read.signedValue.value).bytes);
        // An OID the sequence does not know fails with code 224.
        byte[] unknown = der(0x30, new Oid("1.2.3.4").getDER(), der(0xa0, der(4, new byte[0])));
        assertEquals(224, assertThrows(ProtocolException.class, () -> new ContentTypeSequence().decode(unknown, 0)).getCode());
    }

    @Test
    void bytesValuesWriteAndReadOctetStringsInParts() throws Exception {
        BytesValue value = new BytesValue();
        value.valueWriter.content = "octets".getBytes();
        DerOutputStream out = new DerOutputStream();
        value.writeTo(out);
        byte[] octets = der(4, "octets".getBytes());
        assertArrayEquals(octets, out.toByteArray());
        BytesValue read = new BytesValue();
        // Only tag, length and one content byte arrive; readFrom returns the 3 bytes consumed and
        // the value stays incomplete.
        assertEquals(3, read.readFrom(java.util.Arrays.copyOf(octets, 3), 0));
        assertFalse(read.complete);
        // The remaining bytes come as a new array starting at offset 0, and the value completes.
        read.readFrom(java.util.Arrays.copyOfRange(octets, 3, octets.length), 0);
        assertTrue(read.complete);
        assertEquals("octets", new String(read.valueWriter.content));
        DerOutputStream again = new DerOutputStream();
        // Re-encoding what was read gives the same bytes, so nothing is lost between the two
        // parts.
        read.writeTo(again);
        assertArrayEquals(octets, again.toByteArray());
    }

    @Test
    void cryptoWrappersEncryptDecryptSignAndVerify() throws Exception {
        CryptoWrapper crypto = new CryptoWrapper();
        CryptoConfig config = new CryptoConfig();
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        config.setKeyPair(generator.generateKeyPair());
        crypto.init(config);
        byte[] key = new byte[16];
        String iv = "000102030405060708090a0b0c0d0e0f";
        // 14 plaintext bytes pad to one 16-byte block.
        byte[] sealed = crypto.encrypt("attack at dawn".getBytes(), true, key, iv, null);
        assertEquals(16, sealed.length);
        assertEquals("attack at dawn", new String(crypto.decrypt(sealed, true, key, iv, "AES/CBC/PKCS5Padding")));
        // An IV of only two bytes is refused.
        assertThrows(CryptoException.class, () -> crypto.decrypt(sealed, true, key, "0102", null));

        // Passing false adds the data without finishing; the call with true returns a signature
        // over both parts joined.
        crypto.sign("part one, ".getBytes(), null, false, null, 0);
        byte[] signature = crypto.sign("part two".getBytes(), null, true, null, 0);
        assertTrue(crypto.verify("part one, part two".getBytes(), signature, null, true, null, 0, true));
        // One changed character must make verification fail.
        assertFalse(crypto.verify("part one, part 2".getBytes(), signature, null, true, null, 0, true));
        assertThrows(CryptoException.class, () -> crypto.init(null));
    }
}
