package PelsaBex;

/**
 * The SSLEnabledProtocols flags and the protocol names they stand for.
 */
class TlsVersions
{
    /**
     * Each flag stands for the name at the same index, so both arrays must keep one order and
     * length.
     */
    public static final int[] PROTOCOL_FLAGS = { 12, 48, 192, 768, 3072, 12288 };
    public static final String[] PROTOCOL_NAMES = { "SSLv2Hello", "SSLv3", "TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3" };
}
