/*
 * An unchecked exception for protocol and format errors that can carry a numeric code.
 */
package PelsaBex;

/**
 * The toolkit's protocol and format error.
 */
public class ProtocolException extends RuntimeException
{
    /**
     * Stays 0 unless the two-argument constructor sets it.
     */
    private int code;

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Reuses the cause's message as its own.
     */
    public ProtocolException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public int getCode() {
        return code;
    }
}
