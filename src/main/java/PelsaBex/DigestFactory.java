package PelsaBex;

/**
 * Message digests by name ("sha256") or by XML Signature algorithm URI (...#sha256).
 */
class DigestFactory
{
    public static MessageDigest createDigest(String algorithm) throws CryptoException {
        // Everything after the last # counts, so a URI and a plain name read alike: ...#sha256
        // gives SHA256.
        String name = algorithm.substring(algorithm.lastIndexOf('#') + 1).toUpperCase().replace("-", "");
        // SHA1 becomes SHA-1, and other SHA names get a hyphen after SHA: SHA256 becomes SHA-256,
        // SHA512 becomes SHA-512.
        String jca = name.equals("SHA1") ? "SHA-1" : name.startsWith("SHA") ? "SHA-" + name.substring(3) : name;
        try {
            return new MessageDigest(java.security.MessageDigest.getInstance(jca));
        } catch (java.security.NoSuchAlgorithmException ex) {
            // Only the requested name is reported, and the JCA exception is not kept.
            throw new CryptoException("Unknown digest algorithm " + algorithm + ".");
        }
    }

    // Finishes the digest and gives it in base64.
    public static String toBase64(MessageDigest digest) {
        return java.util.Base64.getEncoder().encodeToString(digest.digest());
    }
}
