/*
 * Feeds bytes into a wrapped JCA digest, from arrays or by reading a stream in 8 KB chunks, and
 * finishes it.
 */
package PelsaBex;

import java.io.IOException;
import java.io.InputStream;

/**
 * A message digest of the JCA fed with bytes and streams.
 */
class MessageDigest
{
    private java.security.MessageDigest digest;

    MessageDigest(java.security.MessageDigest digest) {
        this.digest = digest;
    }

    public void update(byte[] bytes) {
        digest.update(bytes);
    }

    public void updateFromStream(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        // Reads until read returns 0 or -1; the stream is left open.
        for (int n; (n = in.read(buffer)) > 0; ) {
            digest.update(buffer, 0, n);
        }
    }

    public byte[] digest() {
        return digest.digest();
    }
}
