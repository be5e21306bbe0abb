package PelsaBex;

import java.text.MessageFormat;

/**
 * Makes the engine's errors from a code and a message pattern with {0}-style arguments.
 */
public class ErrorFactory
{
    public static DataException create(String code, String pattern, Object... args) {
        // With no arguments the pattern is kept as it is, so its quotes and braces are not read as
        // MessageFormat syntax.
        return new DataException(code, args.length == 0 ? pattern : MessageFormat.format(pattern, args));
    }
}
