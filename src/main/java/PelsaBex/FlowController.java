/*
 * Tracks QUIC flow-control credit in both directions: bytes sent against the peer's limit, and
 * bytes read against the limit this side advertises. The receive window size doubles, capped at
 * maxReceiveWindow, when data arrives quickly relative to the round-trip time from the
 * connection's estimator. Callers record traffic through addBytesSent and addBytesRead, apply peer
 * limits with updateSendWindow, and poll computeReceiveWindow for a new limit to advertise.
 */
package PelsaBex;

class FlowController {
    protected long bytesSent = 0;
    protected long sendWindow = 0;
    /**
     * Last send limit at which the sender was found blocked, so the same limit is not reported
     * twice.
     */
    protected long blockedOffset = 0;
    protected long bytesRead = 0;
    protected long tuningStart = 0;
    protected long receiveWindow = 0;
    /**
     * Credit added on each advertisement, as opposed to receiveWindow, which is the absolute
     * offset last advertised.
     */
    protected long receiveWindowSize = 0;
    protected long maxReceiveWindow = 0;
    protected long lastTuneTime = 0;
    /**
     * lastTuneTime and lastTuneBytes mark the start of the current tuning interval.
     */
    protected long lastTuneBytes = 0;

    protected QuicConnection connection = null;
    protected RttEstimator rttEstimator = null;

    public FlowController(QuicConnection connection) {
        this.connection = connection;
        this.rttEstimator = this.connection.getRttEstimator();
    }

    // A stream's flow control: the peer's limit for the connection is the send window, the local settings'
    // window for the stream the receive window, which auto-tuning may grow up to the connection's.
    public FlowController(QuicConnection connection, long streamId, long localMaxData, long remoteMaxData, long maxStreamWindow) {
        this(connection);
        this.sendWindow = remoteMaxData;
        this.receiveWindow = maxStreamWindow;
        this.receiveWindowSize = maxStreamWindow;
        // Example: localMaxData 1,000,000 and maxStreamWindow 256,000 let the window grow to
        // 1,000,000.
        this.maxReceiveWindow = Math.max(localMaxData, maxStreamWindow);
    }

    public long getSendWindow() {
        return sendWindow;
    }

    /**
     * Returns true only when the credit is used up and the current limit differs from the last
     * blocked limit. Example: sendWindow 1000, bytesSent 1000, blockedOffset 0 sets blockedOffset
     * to 1000 and returns true; a repeat call returns false until the peer raises the limit.
     */
    public boolean updateBlockedOffset() {
        boolean changed = false;
        if (getAvailableWindow() == 0) {
            if (sendWindow != blockedOffset) {
                blockedOffset = sendWindow;
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Clamped at zero because bytesSent may run past the limit.
     */
    public long getAvailableWindow() {
        if (bytesSent > sendWindow) {
            return 0;
        } else {
            return sendWindow - bytesSent;
        }
    }

    /**
     * The limit only grows; an equal or smaller value, such as an older update arriving late, is
     * ignored.
     */
    public void updateSendWindow(long size) {
        if (size > sendWindow) {
            sendWindow = size;

            logFlow("On update send window");
        }
    }

    public void addBytesSent(long numberOfBytes) {
        bytesSent += numberOfBytes;
    }

    public void addBytesRead(long numberOfBytes) {
        // The first bytes read start the first tuning interval.
        if (bytesRead == 0) {
            long now = System.currentTimeMillis();
            resetTuning(now);
        }

        bytesRead += numberOfBytes;
    }


    /**
     * Returns 0 when no update is due, otherwise the new absolute limit. Example: size 100,000,
     * limit 100,000 and bytesRead 80,000 leave 20,000 of credit, at most a quarter, so it reports
     * 180,000, or 280,000 if tuning just doubled the size.
     */
    public long computeReceiveWindow() {

        long numberOfReadBytesToReport = 0;

        if (shouldUpdateWindow()) {
            autoTuneWindow();

            numberOfReadBytesToReport = bytesRead + receiveWindowSize;

            receiveWindow = numberOfReadBytesToReport;
        }

        return numberOfReadBytesToReport;
    }

    /**
     * An update is due once the remaining credit is at most a quarter of the window size.
     */
    protected boolean shouldUpdateWindow() {
        return (receiveWindow - bytesRead <= receiveWindowSize * 0.25);
    }

    protected void autoTuneWindow() {
        long elapsedBytes = bytesRead - lastTuneBytes;

        if (elapsedBytes <= (receiveWindowSize / 2)) {
            // Less than half of the receive window was read since the last tuning
            return;
        }

        int rtt = rttEstimator.getRtt();

        if (rtt == 0) {
            return;
        }

        // Example: size 100,000 with 80,000 bytes read since the last tuning gives 0.8; with an
        // RTT of 50, the window doubles if less than 160 elapsed, since elapsedTime is a
        // millisecond difference compared directly with the RTT value.
        float readFraction = ((float) elapsedBytes) / receiveWindowSize;

        long newTuneTime = System.currentTimeMillis();

        long elapsedTime = newTuneTime - lastTuneTime;

        // Grow the window when the data arrived quickly compared to the RTT
        if (elapsedTime < (4 * readFraction * rtt)) {
            long autoTuneReceiveWindowSize = 2 * receiveWindowSize;

            if (autoTuneReceiveWindowSize > maxReceiveWindow) {
                autoTuneReceiveWindowSize = maxReceiveWindow;
            }

            receiveWindowSize = autoTuneReceiveWindowSize;
        }

        // Reached whether or not the window grew, so the next interval starts here; the early
        // returns leave the old interval running.
        resetTuning(newTuneTime);
    }

    protected void resetTuning(long now) {
        lastTuneTime = now;
        lastTuneBytes = bytesRead;
    }

    /**
     * toString is only built when the connection has logging enabled.
     */
    public void logFlow(String prefix) {
        if (connection.isLogEnabled()) {
            connection.log("[FLOW CONTROL] " + prefix + ", " + toString());
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("BytesSent(").append(bytesSent).append("), ");
        sb.append("SendWindow(").append(sendWindow).append("), ");
        sb.append("BlockedOffset(").append(blockedOffset).append("), ");
        sb.append("BytesRead(").append(bytesRead).append("), ");
        sb.append("ReceiveWindow(").append(receiveWindow).append("), ");
        sb.append("ReceiveWindowSize(").append(receiveWindowSize).append(")");

        return sb.toString();
    }
}
