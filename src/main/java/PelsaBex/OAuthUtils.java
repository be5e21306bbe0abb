package PelsaBex;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Null-safe string and setting helpers shared by the driver and its toolkit.
 */
public class OAuthUtils
{
    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

    public static boolean parseBoolean(String value, boolean def) {
        if (value == null || value.trim().length() == 0) {
            return def;
        }
        String v = value.trim().toLowerCase();
        return v.equals("true") || v.equals("yes") || v.equals("1") || v.equals("on");
    }

    // A command-line value loses the quotes around it.
    public static String parseValue(String value) {
        if (value != null && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static Enumeration keys(HashMap map) {
        return Collections.enumeration(map.keySet());
    }
}
