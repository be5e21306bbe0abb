/*
 * Static helpers that compare, copy and hex-decode byte arrays by delegating to java.util.Arrays,
 * MessageDigest and System.arraycopy; nothing is kept between calls.
 */
package PelsaBex;

import java.util.Arrays;

/**
 * Byte array helpers.
 */
class ByteUtil
{
    public static boolean sameBytes(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    // Whether a pinned value matches the bytes: equal, in constant time.
    public static boolean matches(byte[] pinned, byte[] bytes) {
        return java.security.MessageDigest.isEqual(pinned, bytes);
    }

    public static byte[] copyOf(byte[] bytes, int offset, int length) {
        return Arrays.copyOfRange(bytes, offset, offset + length);
    }

    public static void copy(byte[] from, int fromOffset, byte[] to, int toOffset, int length) {
        System.arraycopy(from, fromOffset, to, toOffset, length);
    }

    /**
     * Reads two hex digits per byte, so "0aFF" gives {10, -1}; an odd last digit is dropped, and a
     * pair that is not hex throws NumberFormatException.
     */
    public static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
