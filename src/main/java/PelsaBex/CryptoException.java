package PelsaBex;

/**
 * A failure of a cryptographic operation.
 */
public class CryptoException extends Exception
{
    /**
     * Only the message text is kept, and callers pass a cause's message here.
     */
    public CryptoException(String message) {
        super(message);
    }
}
