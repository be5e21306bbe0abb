package PelsaBex;

import java.security.cert.X509Certificate;

/**
 * The validator when the platform's could not be set up: it trusts nothing.
 */
class FailedSslValidator implements SslValidator
{
    public static final SslValidator INSTANCE = new FailedSslValidator();

    @Override
    public boolean validate(X509Certificate[] chain, String authType) {
        // Every chain is refused, whatever its auth type.
        return false;
    }
}
