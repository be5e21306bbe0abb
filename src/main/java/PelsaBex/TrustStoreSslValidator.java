package PelsaBex;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the chains the platform's trust manager trusts with the given trust store (null: the JDK's cacerts).
 */
class TrustStoreSslValidator implements SslValidator
{
    private X509TrustManager trustManager;

    TrustStoreSslValidator(KeyStore trustStore) throws java.security.GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trustStore);
        trustManager = (X509TrustManager) factory.getTrustManagers()[0];
    }

    @Override
    public boolean validate(X509Certificate[] chain, String authType) {
        try {
            trustManager.checkServerTrusted(chain, authType);
            return true;
        } catch (CertificateException | IllegalArgumentException ex) {
            return false;
        }
    }
}
