/*
 * Checks AES key wrap against published test vectors, its rejection of tampered or badly sized
 * input, and an RC2 cipher whose output the JDK's own RC2 must decrypt.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class CryptoTest {

    private static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Test
    void aesKeyWrapMatchesRfc3394Vectors() throws Exception {
        AesKeyWrap wrap = new AesKeyWrap();
        byte[] kek = hex("000102030405060708090A0B0C0D0E0F");
        byte[] data = hex("00112233445566778899AABBCCDDEEFF");
        byte[] wrapped = wrap.wrap(kek, data, 0, data.length);
        // The wrapped output is 8 bytes longer than the key data: 16 bytes in, 24 out.
        assertArrayEquals(hex("1FA68B0A8112B447AEF34BD8FB5A7B829D3E862371D2CFE5"), wrapped);
        assertArrayEquals(data, wrap.unwrap(kek, wrapped, 0, wrapped.length));

        byte[] kek256 = hex("000102030405060708090A0B0C0D0E0F101112131415161718191A1B1C1D1E1F");
        byte[] data256 = hex("00112233445566778899AABBCCDDEEFF000102030405060708090A0B0C0D0E0F");
        // A 32-byte key under a 32-byte KEK wraps to 40 bytes.
        assertArrayEquals(hex("28C9F404C4B810F4CBCCB35CFB87F8263F5786E2D80ED326CBC7F0E71A99F43BFB988B9B7A02DD21"),
                wrap.wrap(kek256, data256, 0, data256.length));
    }

    @Test
    void aesKeyUnwrapRejectsTamperedDataAndBadLengths() throws Exception {
        AesKeyWrap wrap = new AesKeyWrap();
        byte[] kek = hex("000102030405060708090A0B0C0D0E0F");
        byte[] wrapped = hex("1FA68B0A8112B447AEF34BD8FB5A7B829D3E862371D2CFE5");
        // Flipping one bit must make the integrity check fail, with this exact message.
        wrapped[10] ^= 1;
        assertEquals("Integrity check failed.",
                assertThrows(CryptoException.class, () -> wrap.unwrap(kek, wrapped, 0, wrapped.length)).getMessage());
        // 12 bytes is not a multiple of 8 and is refused.
        assertThrows(CryptoException.class, () -> wrap.wrap(kek, new byte[12], 0, 12));
    }

    @Test
    void rc2OutputDecryptsWithTheJdk() throws Exception {
        byte[] key = hex("0011223344556677");
        byte[] iv = hex("0102030405060708");
        byte[] plain = "RC2 round trip".getBytes("UTF-8");
        // 64 effective key bits; the JDK decryptor below uses the same count and IV, so matching
        // output shows both ciphers agree.
        byte[] encrypted = Rc2Cipher.encryptRc2(plain, key, iv, 64);

        Cipher cipher = Cipher.getInstance("RC2/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "RC2"), new RC2ParameterSpec(64, iv));
        assertArrayEquals(plain, cipher.doFinal(encrypted));
    }

    @Test
    void rc2IsRefusedInFipsMode() {
        // The flag is global, so it is reset in finally to keep later tests from running in FIPS
        // mode.
        Globals.fipsMode = true;
        try {
            assertThrows(ProtocolException.class, () -> Rc2Cipher.encryptRc2(new byte[8], new byte[8], new byte[8], 64));
        } finally {
            Globals.fipsMode = false;
        }
    }
}
