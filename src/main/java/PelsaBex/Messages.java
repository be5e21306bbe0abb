package PelsaBex;

/**
 * Message texts, with {0} for the value that MessageFormat puts in.
 */
public class Messages
{
    /**
     * MessageFormat fills {0}; a literal apostrophe in these texts would have to be doubled.
     */
    public static final String UNKNOWN_OPTION = "Unknown option: {0}";
    public static final String MISSING_ARGUMENT = "Missing argument for option: {0}";

    // The text of a message in the user's language; the messages exist in English only.
    public static String get(String message) {
        return message;
    }
}
