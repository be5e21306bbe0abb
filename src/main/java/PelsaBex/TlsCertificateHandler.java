package PelsaBex;

/**
 * What a TLS engine asks of certificates: whether the peer's is trusted (result[0], which arrives set
 * to the trust store's verdict), which of its own to present, and the server name and key to use.
 */
interface TlsCertificateHandler
{
    /**
     * The arrays carry values back to the engine; result[0] left true or set false is the final
     * verdict.
     */
    void onVerifyCertificate(byte[] certificate, String id, String subject, String algorithm, boolean[] result);

    void onSelectCertificate(String sni, byte[] clientHello, String cipher, String authType, String signAlg, boolean[] result);

    void onServerName(String certId, String hostname);

    void onKeySelection(String group, String key, String keyHash, int[] selected, String[] selectedName, String[] selectedKey, String[] selectedSignature);
}
