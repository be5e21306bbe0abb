package PelsaBex;

/**
 * Byte sequences of the text formats.
 */
class ByteConstants
{
    /**
     * Carriage return followed by line feed.
     */
    static final byte[] CRLF = { 13, 10 };
}
