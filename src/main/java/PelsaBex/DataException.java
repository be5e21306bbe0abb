package PelsaBex;

/**
 * The checked error of the script engine and its operations, with the code or source that raised it.
 */
public class DataException extends Exception
{
    private String code;

    public DataException(String code, String message) {
        super(message);
        this.code = code;
    }

    public DataException(String message) {
        this(null, message);
    }

    /**
     * Takes the cause's message and leaves the code null.
     */
    public DataException(Exception cause) {
        super(cause.getMessage(), cause);
    }

    public String getCode() {
        return code;
    }
}
