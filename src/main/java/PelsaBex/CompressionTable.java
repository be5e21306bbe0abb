package PelsaBex;

/**
 * The compression algorithms a key without preferences accepts: ZLIB, ZIP, BZip2, none.
 */
class CompressionTable
{
    /**
     * Kept in the order the class comment names the algorithms.
     */
    static final byte[] DEFAULT_ALGORITHMS = { 2, 1, 3, 0 };
}
