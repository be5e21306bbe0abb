package PelsaBex;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

/**
 * The TLS settings of a QUIC connection: the certificates it trusts besides the JDK's default trust store.
 */
class TlsConfiguration
{
    private KeyStore trustStore;

    public void addTrustedCertificate(X509Certificate certificate) throws java.security.GeneralSecurityException, java.io.IOException {
        // The store is created empty on the first certificate, so without any the getter stays
        // null.
        if (trustStore == null) {
            trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
        }
        // Entries are only added, so the size gives each a new alias: trusted0, trusted1, and so
        // on.
        trustStore.setCertificateEntry("trusted" + trustStore.size(), certificate);
    }

    // The trust store; null means the JDK's default.
    public KeyStore getTrustStore() {
        return trustStore;
    }
}
