package PelsaBex;

/**
 * The algorithms a key without preferences is taken to accept (RFC 4880 section 13.3.1 and 9): SHA-256,
 * SHA-1; AES-128, CAST5, TripleDES.
 */
class AlgorithmDefaults
{
    public static byte[] hashAlgorithms() {
        // A new array on each call, so a caller may change it without affecting others.
        return new byte[] { 8, 2 };
    }

    public static byte[] cipherAlgorithms() {
        return new byte[] { 7, 3, 2 };
    }
}
