package PelsaBex;

import java.security.cert.X509Certificate;

/**
 * Decides whether a server's certificate chain is trusted.
 */
interface SslValidator
{
    /**
     * Returns true to trust the chain; false rejects the connection.
     */
    boolean validate(X509Certificate[] chain, String authType);
}
