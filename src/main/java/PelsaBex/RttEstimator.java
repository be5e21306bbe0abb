package PelsaBex;

/**
 * The round-trip time of a connection as RFC 9002 sections 5 and 6 estimate it, in milliseconds.
 */
class RttEstimator
{
    // kInitialRtt and kGranularity.
    private static final int INITIAL_RTT = 333;
    private static final int GRANULARITY = 1;

    /**
     * Before any sample, PTO with max_ack_delay d is 333 + 4*166 + d, since 333 / 2 truncates to
     * 166.
     */
    private long smoothedRtt = INITIAL_RTT;
    private long rttVar = INITIAL_RTT / 2;
    private long minRtt = Long.MAX_VALUE;
    private long firstSampleTime = 0;

    // A sample: the time from sending a packet to its acknowledgement, and the peer's ack delay.
    public void update(long latestRtt, long ackDelay, long now) {
        // minRtt includes the raw sample, ack delay not taken off.
        minRtt = Math.min(minRtt, latestRtt);
        // The first sample replaces the initial values instead of being averaged with them.
        if (firstSampleTime == 0) {
            firstSampleTime = now;
            smoothedRtt = latestRtt;
            rttVar = latestRtt / 2;
            return;
        }
        // Ack delay comes off only while the result stays at or above minRtt.
        long adjusted = latestRtt >= minRtt + ackDelay ? latestRtt - ackDelay : latestRtt;
        // rttVar must be updated before smoothedRtt, because it uses the old smoothedRtt.
        rttVar = (3 * rttVar + Math.abs(smoothedRtt - adjusted)) / 4;
        // Smoothed 100, rttVar 50, minRtt 100, sample 120, ack delay 10: adjusted 110, rttVar
        // (150+10)/4 = 40, smoothed 810/8 = 101.
        smoothedRtt = (7 * smoothedRtt + adjusted) / 8;
    }

    public int getRtt() {
        return (int) smoothedRtt;
    }

    // When the first sample was taken; 0 while there is none.
    public long getFirstSampleTime() {
        return firstSampleTime;
    }

    // PTO = smoothed_rtt + max(4 * rttvar, kGranularity) + max_ack_delay.
    public long getPtoPeriod(int maxAckDelay) {
        // With smoothed 101, rttVar 40 and max_ack_delay 25: 101 + 160 + 25 = 286.
        return smoothedRtt + Math.max(4 * rttVar, GRANULARITY) + maxAckDelay;
    }
}
