package PelsaBex;

/**
 * The built-in check: the chains the JDK's default trust store trusts.
 */
class DefaultSslValidator
{
    public static final SslValidator INSTANCE = create();

    private static SslValidator create() {
        try {
            return new TrustStoreSslValidator(null);
        } catch (java.security.GeneralSecurityException ex) {
            // A trust store that cannot be loaded yields a validator that fails, instead of an
            // exception at class load.
            return FailedSslValidator.INSTANCE;
        }
    }
}
