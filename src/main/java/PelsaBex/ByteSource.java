package PelsaBex;

/**
 * A source that fills a buffer with up to max bytes; 0 or less at its end.
 */
interface ByteSource
{
    /**
     * The return value is the count of bytes written from the start of buffer.
     */
    int readInto(byte[] buffer, int max);
}
