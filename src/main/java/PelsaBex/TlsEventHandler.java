package PelsaBex;

/**
 * What a TLS engine tells of its handshake.
 */
interface TlsEventHandler
{
    void onSessionData(byte[] context);

    void onError(ProtocolException ex);

    void onHandshakeComplete();

    void onClosed(boolean done);

    void onReadyToSend();

    void onCipherSelected(String cipher);
}
