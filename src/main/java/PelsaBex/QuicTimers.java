package PelsaBex;

/**
 * The timeouts of a QUIC connection, from its RTT estimate.
 */
class QuicTimers
{
    private QuicConnection connection;

    QuicTimers(QuicConnection connection) {
        this.connection = connection;
    }

    // How long old keys stay after a key update began (three PTOs, RFC 9001 section 6.5), plus extra ms.
    public long getTimeout(long extra) {
        // Example: a PTO period of 300 ms with extra 100 gives 100 + 3 * 300 = 1000 ms.
        return extra + 3 * connection.getRttEstimator().getPtoPeriod(connection.getPeerParameters().maxAckDelay);
    }
}
