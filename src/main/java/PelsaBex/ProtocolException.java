package PelsaBex;

/**
 * The toolkit's protocol and format error.
 */
public class ProtocolException extends RuntimeException
{
    public ProtocolException(String message) {
        super(message);
    }
}
