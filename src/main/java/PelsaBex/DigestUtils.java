package PelsaBex;

/**
 * Hashes bytes with a message digest named as the JCA names it ("SHA-256").
 */
public class DigestUtils
{
    public static byte[] digest(String algorithm, byte[] data) throws DataException {
        try {
            return java.security.MessageDigest.getInstance(algorithm).digest(data);
        } catch (java.security.NoSuchAlgorithmException ex) {
            // The JCA throws when no installed provider offers the named algorithm; the caller
            // gets code 500 instead.
            throw new DataException("500", "No digest named " + algorithm + ": " + OAuthUtils.getErrorMessage(ex));
        }
    }
}
