package PelsaBex;

import java.util.Vector;

/**
 * The state of a QUIC connection that its streams, flow control and congestion control share: its side,
 * its state, the local settings and the peer's transport parameters, the RTT, whether the application
 * has data to send, the log, and the streams that became writable.
 */
class QuicConnection
{
    public static final int ESTABLISHED = 0;
    public static final int HANDSHAKING = 1;
    public static final int CLOSED = 2;

    private boolean client;
    /**
     * Stays HANDSHAKING until onHandshakeComplete() is called.
     */
    private int state = HANDSHAKING;
    private TransportSettings settings = new TransportSettings();
    private TransportParameters peerParameters = new TransportParameters();
    private RttEstimator rttEstimator = new RttEstimator();
    private boolean appLimited;
    private boolean logEnabled;
    /**
     * Vector methods are synchronized, so lines and stream ids can be added from more than one
     * thread.
     */
    private Vector<String> logLines = new Vector<String>();
    private Vector<Long> writableStreams = new Vector<Long>();
    private int congestionReductions;
    private TlsConfiguration tlsConfiguration = new TlsConfiguration();
    private ByteArrayBuilder handshakeOutput = new ByteArrayBuilder();
    private String cipherSuite;
    private String serverName;
    private java.util.List<byte[]> peerCertificates = new java.util.ArrayList<byte[]>();

    QuicConnection(boolean client) {
        this.client = client;
    }

    public boolean isClient() {
        return client;
    }

    public boolean isServer() {
        return !client;
    }

    public TlsConfiguration getTlsConfiguration() {
        return tlsConfiguration;
    }

    public QuicTimers getTimers() {
        // A new QuicTimers object on every call.
        return new QuicTimers(this);
    }

    // Handshake data of the TLS engine to send in CRYPTO frames; taking it empties the queue.
    public void sendHandshakeData(byte[] data) {
        handshakeOutput.append(data);
    }

    public byte[] takeHandshakeData() {
        byte[] data = handshakeOutput.toByteArray();
        // Cleared after the copy, so a second call returns nothing until more data is sent.
        handshakeOutput.clear();
        return data;
    }

    public void onHandshakeComplete() {
        state = ESTABLISHED;
        // The cipher is null here if onCipherSelected() was not called before.
        log("Handshake complete, cipher " + cipherSuite);
    }

    public void onCipherSelected(String cipher) {
        cipherSuite = cipher;
    }

    public String getCipherSuite() {
        return cipherSuite;
    }

    // The peer's certificates as they were verified; the verdict stays the TLS engine's.
    public void onVerifyCertificate(byte[] certificate, String id, String subject, String algorithm, boolean[] result) {
        // Every certificate is kept, trusted or not.
        peerCertificates.add(certificate);
        // result[0] is read, never set here.
        log("Certificate of " + subject + (result[0] ? " trusted" : " not trusted"));
    }

    // A server connection presents the certificate its TLS configuration holds; nothing is chosen here.
    public void onSelectCertificate(String sni, byte[] clientHello, String cipher, String authType, String signAlg, boolean[] result) {
        // Only the SNI name is kept; result is left as it came.
        serverName = sni;
    }

    public void onServerName(String certId, String hostname) {
        // onSelectCertificate() and onServerName() write the same field, so the last call wins.
        serverName = hostname;
    }

    public void onKeySelection(String group, String key, String keyHash, int[] selected, String[] selectedName, String[] selectedKey, String[] selectedSignature) {
        log("Key share " + group);
    }

    public int getState() {
        return state;
    }

    public boolean isEstablished() {
        return state == ESTABLISHED;
    }

    public TransportSettings getSettings() {
        return settings;
    }

    public TransportParameters getPeerParameters() {
        return peerParameters;
    }

    public RttEstimator getRttEstimator() {
        return rttEstimator;
    }

    // The most data the local side takes and the peer takes on the connection.
    public long getLocalMaxData() {
        // Local limits come from the settings, the peer's from its transport parameters.
        return settings.getTransportParameters().initialMaxData;
    }

    public long getRemoteMaxData() {
        return peerParameters.initialMaxData;
    }

    public long getConnectionSendWindow() {
        // The peer's initial limit as it stands, not lessened by data already sent.
        return peerParameters.initialMaxData;
    }

    // True while the application has less to send than the congestion window allows.
    public boolean isAppLimited() {
        return appLimited;
    }

    public void onCongestionWindowReduced() {
        congestionReductions++;
        log("Congestion window reduced (" + congestionReductions + ")");
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void log(String line) {
        // Lines are dropped while logging is off, which it is from the start.
        if (logEnabled) {
            logLines.add(line);
        }
    }

    public void notifyStreamWritable(long streamId) {
        // Ids are kept in order, one entry for each call, so an id may appear more than once.
        writableStreams.add(streamId);
    }
}
