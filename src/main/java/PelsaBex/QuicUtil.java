/*
 * Gives bounded random ints from one shared SecureRandom, and hex text of bytes with two lowercase
 * digits per byte.
 */
package PelsaBex;

import java.security.SecureRandom;

/**
 * Random numbers and hex text for QUIC.
 */
class QuicUtil
{
    private static final SecureRandom RANDOM = new SecureRandom();

    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes == null ? EmptyBytes.EMPTY : bytes) {
            // Masking keeps a negative byte positive, so -1 prints as ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
