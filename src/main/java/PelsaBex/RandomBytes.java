package PelsaBex;

/**
 * Bytes from a strong random source.
 */
class RandomBytes
{
    public static byte[] generate(int count) {
        // A count of zero gives an empty array; a negative count throws.
        byte[] bytes = new byte[count];
        new java.security.SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
