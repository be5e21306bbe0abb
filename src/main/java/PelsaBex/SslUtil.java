package PelsaBex;

import java.io.FileInputStream;
import java.security.KeyStore;

public class SslUtil {

    /**
     * Generic SSL error reporter.
     *
     * @param logger the logger or {@code null}.
     * @param ex the exception.
     */
    public static void reportSslError(EventLogger logger, Exception ex) {
        if (logger != null) {
            logger.logMessage(1, LogCategory.SSL, "Failed to initialize platform SSL validator.");
            logger.logException(1, LogCategory.SSL, ex);
        }
    }

    /* trustedAuthType */
    public static String getTrustedAuthType(final Object comp) {
        // Components that are not ConfigBase, and any failure while reading the setting, both
        // yield an empty string.
        try {
            // Each component of the toolkit is a ConfigBase, which reads the setting.
            if (comp instanceof ConfigBase) {
                return ((ConfigBase)comp).configure("CheckTrustedAuthType");
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Configure the server certificate on the component.
     */
    public static void configureServerCert(Object client, String certFiles,
            EventLogger logger) {
        // Null or empty input leaves the component unchanged.
        if (OAuthUtils.isNullOrEmpty(certFiles)) {
            return;
        }
        final int CONFIG = 0;
        final int FILE = 1;
        final int ENCODED = 2;
        @SuppressWarnings({ "unchecked", "rawtypes" })
        final MethodInvoker invoker = new MethodInvoker(client, 3);
        // If the component lacks any of these three methods, nothing is configured.
        try {
            invoker.define(CONFIG, "config", new Class[] { String.class });
            invoker.define(FILE, "setSSLAcceptServerCert", new Class[] { String.class });
            invoker.define(ENCODED, "setSSLAcceptServerCert",
                             new Class[] { int.class, String.class, String.class, String.class });
        } catch (Exception e2) {
            if (logger != null) {
                logger.logMessage(1, LogCategory.SSL, "Cannot configure SSLServerCert: component [" + client
                                + "] is not the expected type");
            }
            return;
        }

        boolean done = false;
        // "*" skips setting an accepted certificate but still reaches the SSLServerCACerts step
        // below.
        if (!OAuthUtils.areEqual("*", certFiles)) {
            // The file form is tried first, and the encoded form is used when the file is missing
            // or its call fails.
            if (OAuthUtils.fileExists(certFiles)) {
                try {
                    invoker.invoke(FILE, new Object[] { certFiles });
                    done = true;
                } catch (Exception e) {
                    if (logger != null) {
                        logger.logMessage(4, LogCategory.SSL, "SSLServerCert File: {0}", OAuthUtils.getErrorMessage(e));
                    }
                }
            }
            // Failures here and below are logged at level 4 and do not stop the remaining steps.
            if (!done) {
                try {
                    invoker.invoke(ENCODED, Integer.valueOf(9),
                                    OAuthUtils.resolveContent(certFiles, false), "", "*");
                } catch (Exception e) {
                    if (logger != null) {
                        logger.logMessage(4, LogCategory.SSL, "SSLServerCert Encoded: {0}", OAuthUtils.getErrorMessage(e));
                    }
                }
            }
        }

        try {
            invoker.invoke(CONFIG, new Object[] { "SSLServerCACerts=" + OAuthUtils.resolveContent(certFiles, false) });
        } catch (Exception e1) {
            if (logger != null) {
                logger.logMessage(4, LogCategory.SSL, "SSLServerCACert: {0}", OAuthUtils.getErrorMessage(e1));
            }
        }
    }


    /**
     * Create a new instance of the platform SSL validator from the
     * configuration properties.
     *
     * @param params the configuration properties.
     * @return the new validator instance, or the default validator when the
     *         platform validator is not enabled.
     * @throws Exception if there is an I/O or security failure initializing
     *         the validator.
     */
    public static SslValidator createPlatformValidator(final CallbackParams params) throws Exception {
        // Platform validation disabled: use the default validator.
        if (!OAuthUtils.parseBoolean(params.get("UsePlatformSSLValidator"), false)) {
            // Disabled or unset both select the default validator. Unlike the Settings overload,
            // trust store failures below propagate to the caller.
            return DefaultSslValidator.INSTANCE;
        }

        final String trustStore = params.get("JavaTrustStorePath");
        final String trustStoreType = params.get("JavaTrustStoreType");
        final String trustStoreProvider = params.get("JavaTrustStoreProvider");
        final String trustStorePassword = params.get("JavaTrustStorePassword");

        return createPlatformValidator(
                trustStore, trustStoreType, trustStoreProvider, trustStorePassword);
    }


    /**
     * Create a new instance of the platform SSL validator from the settings.
     * Initialization failures are logged and yield the fallback validator.
     *
     * @param settings the settings.
     * @return the new validator instance, non-{@code null}.
     */
    public static SslValidator createPlatformValidator(final Settings settings) {
        final EventLogger logger = settings.getLogger();

        // Platform validation disabled: use the default validator.
        if (!OAuthUtils.toBoolean(settings.get("UsePlatformSSLValidator"), false)) {
            return DefaultSslValidator.INSTANCE;
        }

        final String trustStore = settings.get("JavaTrustStorePath");
        final String trustStoreType = settings.get("JavaTrustStoreType");
        final String trustStoreProvider = settings.get("JavaTrustStoreProvider");
        final String trustStorePassword = settings.get("JavaTrustStorePassword");

        // Any failure while loading the trust store is logged and replaced by the failed
        // validator, so this overload never throws for it and never returns null.
        try {
            return createPlatformValidator(
                    trustStore, trustStoreType, trustStoreProvider, trustStorePassword);
        } catch (Exception ex) {
            reportSslError(logger, ex);
            return FailedSslValidator.INSTANCE;
        }
    }

    /**
     * Create a new instance of the platform SSL validator backed by the given
     * trust store. The trust store is only loaded when both its path and type
     * are set.
     *
     * @param trustStore the trust store path.
     * @param trustStoreType the trust store type.
     * @param trustStoreProvider the trust store provider, may be empty.
     * @param trustStorePassword the trust store password, may be empty.
     * @return the new validator instance, non-{@code null}.
     * @throws Exception if there is an I/O or security failure initializing
     *         the validator.
     */
    public static SslValidator createPlatformValidator(final String trustStore, final String trustStoreType,
            final String trustStoreProvider, final String trustStorePassword) throws Exception {
        final KeyStore ks;
        // Both path and type are required. With either missing, no store is loaded and a null
        // KeyStore is passed on.
        if (!OAuthUtils.isNullOrEmpty(trustStore) && !OAuthUtils.isNullOrEmpty(trustStoreType)) {
            if (OAuthUtils.isNullOrEmpty(trustStoreProvider)) {
                // An empty provider selects the type from the first installed provider that
                // supports it.
                ks = KeyStore.getInstance(trustStoreType);
            } else {
                ks = KeyStore.getInstance(trustStoreType, trustStoreProvider);
            }

            // An empty password is passed to KeyStore.load as null, and the store's integrity is
            // then not checked.
            final char[] pwd = (OAuthUtils.isNullOrEmpty(trustStorePassword)) ? null
                    : trustStorePassword.toCharArray();

            final FileInputStream in = new FileInputStream(trustStore);
            try {
                ks.load(in, pwd);
            } finally {
                in.close();
            }
        } else {
            ks = null;
        }

        return new TrustStoreSslValidator(ks);
    }

}
