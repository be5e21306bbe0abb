package PelsaBex;

/**
 * The base of MIME entities: the line end and the blank line that ends a header block.
 */
public class MimeEntityBase
{
    protected static final byte[] LINE_END = { 13, 10 };
    /**
     * CR LF twice: the end of the last header line plus the empty line.
     */
    protected static final byte[] HEADER_DELIMITER = { 13, 10, 13, 10 };
}
