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
    private int state = HANDSHAKING;
    private TransportSettings settings = new TransportSettings();
    private TransportParameters peerParameters = new TransportParameters();
    private RttEstimator rttEstimator = new RttEstimator();
    private boolean appLimited;
    private boolean logEnabled;
    private Vector<String> logLines = new Vector<String>();
    private Vector<Long> writableStreams = new Vector<Long>();
    private int congestionReductions;

    QuicConnection(boolean client) {
        this.client = client;
    }

    public boolean isClient() {
        return client;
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
        return settings.getTransportParameters().initialMaxData;
    }

    public long getRemoteMaxData() {
        return peerParameters.initialMaxData;
    }

    public long getConnectionSendWindow() {
        return peerParameters.initialMaxData;
    }

    // True while the application has less to send than the congestion window allows.
    public boolean isAppLimited() {
        return appLimited;
    }

    public void setAppLimited(boolean appLimited) {
        this.appLimited = appLimited;
    }

    public void onCongestionWindowReduced() {
        congestionReductions++;
        log("Congestion window reduced (" + congestionReductions + ")");
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void log(String line) {
        if (logEnabled) {
            logLines.add(line);
        }
    }

    public Vector<String> getLog() {
        return logLines;
    }

    public void notifyStreamWritable(long streamId) {
        writableStreams.add(streamId);
    }

    // The streams that became writable again, in order.
    public Vector<Long> getWritableStreams() {
        return writableStreams;
    }
}
