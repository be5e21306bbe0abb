package PelsaBex;

/**
 * Where a TLS engine's handshake data goes, and where it would read data from.
 */
interface TlsOutputHandler
{
    int receive(byte[] data, int offset, int length) throws ProtocolException;

    void send(byte[] data, int offset, int length, int stream, int sessionId) throws ProtocolException;
}
