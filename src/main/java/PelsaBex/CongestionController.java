/*
 * Tracks bytes in flight and a congestion window for a QUIC connection. The window starts at ten
 * packets. In slow start it grows by each acked packet's size; in congestion avoidance it grows by
 * one packet per window of acked bytes. A congestion event halves it and opens a recovery period.
 * Packets sent at or before the recovery start do not grow the window or start another event.
 * Persistent congestion, judged over contiguous lost packets sent after the first RTT sample,
 * drops the window to its two-packet minimum.
 */
package PelsaBex;

import java.util.Vector;

class CongestionController {
    /**
     * It sizes the windows: 10 * 1200 = 12000 bytes initially and 2 * 1200 = 2400 bytes at
     * minimum, and it is the growth step in congestion avoidance.
     */
    private int maxPacketSize = 1200;

    private long bytesInFlight = 0;
    private long congestionWindow = 0;
    private long recoveryStartTime = 0;
    /**
     * It starts unbounded, so the controller stays in slow start until the first congestion event
     * sets it to half the window.
     */
    private long slowStartThreshold = Long.MAX_VALUE;
    /**
     * Each time it reaches the window, the window grows by one packet and the counter keeps only
     * the remainder.
     */
    private long bytesAckedInAvoidance = 0;

    private QuicConnection connection = null;
    private RttEstimator rttEstimator = null;

    private String state = "Slow Start";

    public CongestionController(QuicConnection connection) {
        this.connection = connection;
        this.rttEstimator = connection.getRttEstimator();
        this.congestionWindow = initialWindow();
    }

    public long availableWindow() {
        // This can be negative when the window is cut below the bytes already in flight, for
        // example by a congestion event.
        return congestionWindow - bytesInFlight;
    }

    public void onPacketSent(int bytes) {
        // The log fires each time a packet is sent while nothing is in flight, not only the first
        // time.
        if (bytesInFlight == 0) {
            log("on congestion controller initialized");
        }
        bytesInFlight += bytes;
    }

    public void onPacketsAcked(Vector packets) {
        for (int i = 0; i < packets.size(); i++) {
            SentPacket packet = (SentPacket) packets.get(i);
            onPacketAcked(packet);
        }
    }

    public void onPacketAcked(SentPacket packet) {
        // A packet not counted in flight never added to bytesInFlight, so it is skipped entirely.
        if (!packet.inFlight) {
            return;
        }

        // bytesInFlight drops before the app-limited and recovery checks, so those checks stop
        // only window growth, not the accounting.
        bytesInFlight -= packet.size;

        if (connection.isAppLimited()) {
            return;
        }

        if (isInRecovery(packet.sentTime)) {
            return;
        }

        if (congestionWindow < slowStartThreshold) {
            state = "Slow Start";
            // Slow start.
            congestionWindow += packet.size;
        } else {
            state = "Congestion Avoidance";
            // Congestion avoidance.
            bytesAckedInAvoidance += packet.size;
            // With a window of 12000 and acks of 1200 bytes, the tenth ack brings the counter to
            // 12000; it falls back to 0 and the window becomes 13200.
            if (bytesAckedInAvoidance >= congestionWindow) {
                bytesAckedInAvoidance -= congestionWindow;
                congestionWindow += maxPacketSize;
            }
        }

        log("On packet acked");
    }

    public void onCongestionEvent(long sentTime) {
        if (isInRecovery(sentTime)) {
            return;
        }

        state = "Recovery";
        // sentTime values are compared with this wall-clock millisecond value, so packets must
        // record sentTime on the same clock.
        recoveryStartTime = System.currentTimeMillis();
        // A window of 12000 gives a threshold and window of 6000. A window of 3000 gives threshold
        // 1500 and a window clamped to 2400, which is then above the threshold, so growth
        // continues in congestion avoidance.
        slowStartThreshold = congestionWindow / 2;
        congestionWindow = Math.max(slowStartThreshold, minimumWindow());
        connection.onCongestionWindowReduced();

        log("on congestion event");
    }

    public void onPacketsLost(Vector packets) {
        // It keeps the latest send time among in-flight lost packets; 0 means none were in flight,
        // and then no congestion event starts.
        long lostPacketSendTime = 0L;

        for (int i = 0; i < packets.size(); i++) {
            SentPacket lostPacket = (SentPacket) packets.get(i);
            if (!lostPacket.inFlight) {
                continue;
            }

            bytesInFlight -= lostPacket.size;
            lostPacketSendTime = Math.max(lostPacketSendTime, lostPacket.sentTime);
        }

        // Start a new congestion event if packet was sent after the
        // start of the previous congestion recovery period.
        if (lostPacketSendTime != 0) {
            onCongestionEvent(lostPacketSendTime);
        }

        // Persistent congestion needs an RTT sample.
        if (rttEstimator.getFirstSampleTime() == 0) {
            return;
        }

        Vector lostPackets = new Vector();

        // The scan covers every packet passed in, whether or not it was in flight.
        for (int i = 0; i < packets.size(); i++) {
            SentPacket lostPacket = (SentPacket) packets.get(i);

            // Only use packets sent after the RTT was established for persistent congestion.
            if (lostPacket.sentTime > rttEstimator.getFirstSampleTime()) {
                lostPackets.add(lostPacket);
            }
        }

        // isPersistentCongestion walks the list from its end and expects each packet number to be
        // one more than the one before it, so packets must arrive in ascending packet number
        // order.
        if (isPersistentCongestion(lostPackets)) {
            congestionWindow = minimumWindow();
            // Resetting recoveryStartTime to 0 lets every later packet with a positive sentTime
            // grow the window again.
            recoveryStartTime = 0;
            state = "Slow Start";

            log("on packet lost (Persistent congestion is detected)");
        }
    }

    public void onPacketsDiscarded(Vector packets) {
        for (int i = 0; i < packets.size(); i++) {
            SentPacket packet = (SentPacket) packets.get(i);
            if (!packet.inFlight) continue;
            bytesInFlight -= packet.size;
        }
    }
    
    private boolean isInRecovery(long sentTime) {
        return sentTime <= recoveryStartTime;
    }

    private boolean isPersistentCongestion(Vector lostPackets) {
        // The persistent congestion period SHOULD NOT start until there is
        // at least one RTT sample.
        if (rttEstimator.getFirstSampleTime() == 0) {
            return false;
        }

        // Persistent congestion is only established after two ack-eliciting packets have been lost.
        if (lostPackets.size() < 2) {
            return false;
        }

        // Persistent congestion is established if all packets sent over a
        // duration exceeding the persistent congestion period are declared lost.

        long persistentCongestionDuration = persistentCongestionDuration();
        long totalDurationOfLostPackets = 0;

        SentPacket largestLostPacket = (SentPacket) lostPackets.get(lostPackets.size() - 1);

        for (int i = lostPackets.size() - 2; i >= 0; i--) {
            SentPacket smallerLostPacket = (SentPacket) lostPackets.get(i);
            if (largestLostPacket.packetNumber != (smallerLostPacket.packetNumber + 1)) {
                // The lost packets must have contiguous packet numbers.
                return false;
            }

            // Adding each gap sums to the span from the earliest inspected packet to the last.
            // Packets 5, 6, 7 sent at 100, 150, 400 with a 250 limit add 250 (not over), then 50,
            // giving 300 and true.
            totalDurationOfLostPackets += largestLostPacket.sentTime - smallerLostPacket.sentTime;

            if (totalDurationOfLostPackets > persistentCongestionDuration) {
                return true;
            }

            largestLostPacket = smallerLostPacket;
        }

        return false;
    }

    private int initialWindow() {
        return 10 * maxPacketSize;

    }

    private int minimumWindow() {
        return 2 * maxPacketSize;
    }

    private long persistentCongestionDuration() {
        // The period is three PTO periods computed with the peer's maxAckDelay.
        return 3 * rttEstimator.getPtoPeriod(connection.getPeerParameters().maxAckDelay);
    }

    public void log(String message) {
        if (connection.isLogEnabled()) {
            connection.log("[CONGESTION CONTROL] " + message + ", " + toString());
        }
    }
    
    @Override
    public String toString() {
        return "State(" + state + "), " +
               "BytesInFlight(" + bytesInFlight + "), " + 
               "CongestionWindow(" + congestionWindow + "), " +
               "SlowStartThresh(" + slowStartThreshold + "), " + 
               "CongestionRecoveryStartTime(" + recoveryStartTime + ")";
    }
}
