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
    /**
     * MessageFormat rules: {0} is the first argument, and a single quote starts quoted text, so
     * write '' for a literal apostrophe.
     */
    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

    /**
     * Case and surrounding spaces are ignored; blank gives the default, and any other word throws.
     */
    public static boolean parseBoolean(String value, boolean def) throws DataException {
        if (value == null || value.trim().length() == 0) {
            return def;
        }
        String v = value.trim().toLowerCase();
        if (v.equals("true") || v.equals("yes") || v.equals("1") || v.equals("on")) {
            return true;
        }
        if (v.equals("false") || v.equals("no") || v.equals("0") || v.equals("off")) {
            return false;
        }
        throw new DataException("Setting", "The value '" + value + "' is not a boolean.");
    }

    // parseBoolean that takes a value it cannot read as the default.
    public static boolean toBoolean(String value, boolean def) {
        try {
            return parseBoolean(value, def);
        } catch (DataException ex) {
            return def;
        }
    }

    /**
     * Only null or "" take the default; spaces alone trim to "" and throw as not a whole number.
     */
    public static int getInt(String value, int def) throws DataException {
        if (isNullOrEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            throw new DataException("Setting", "The value '" + value + "' is not a whole number.");
        }
    }

    // A command-line value loses the quotes around it.
    public static String parseValue(String value) {
        // Needs more than one character, so a lone quote is kept as it is: "\"a b\"" gives "a b".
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

    public static String defaultIfEmpty(String value, String def) {
        return isNullOrEmpty(value) ? def : value;
    }

    /**
     * Elements must not be null; a null value matches nothing.
     */
    public static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean startsWith(String value, String prefix, boolean ignoreCase) {
        // The prefix must not be null; a value shorter than the prefix gives false.
        return value != null && value.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    // The canonical form of a name: names compare without case.
    public static String normalize(String name) {
        return name == null ? null : name.toLowerCase();
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static String getErrorMessage(Exception ex) {
        return ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName();
    }

    // A system property, else the environment variable of that name, else the default.
    public static String getSystemProperty(String name, String def) {
        // A system property wins over an environment variable of the same name.
        String value = System.getProperty(name, System.getenv(name));
        return value == null ? def : value;
    }

    // Splits at each occurrence of the separator, taken literally.
    public static String[] split(String value, String separator) {
        // The -1 limit keeps trailing empty parts: "a,b," split at "," gives "a", "b", "".
        return value.split(java.util.regex.Pattern.quote(separator), -1);
    }

    // Names the JSON paths where an error answer holds its text and its code.
    public static void setErrorPaths(CallbackParams item, String[] fieldPaths, String[] codePaths) {
        item.setValue("errorfieldpath", null);
        item.setValue("errorcodepath", null);
        for (String path : fieldPaths) {
            item.set("errorfieldpath#", path);
        }
        for (String path : codePaths) {
            item.set("errorcodepath#", path);
        }
    }

    public static String newGuid() {
        return java.util.UUID.randomUUID().toString();
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    public static boolean containsText(String text, String part, boolean ignoreCase) {
        // Either side null gives false.
        return text != null && part != null && (ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part));
    }

    public static String toText(Object value, String def) {
        return value == null ? def : value.toString();
    }

    // Copies the attributes of the source item into the target; with overwrite false, those it has stay.
    public static void copyProperties(Object source, CallbackParams target, boolean overwrite) {
        if (source instanceof CallbackParams) {
            target.copyFrom((CallbackParams) source, overwrite);
        }
    }

    public static boolean arrayContains(String[] values, String value, boolean ignoreCase) {
        for (String v : values) {
            if (ignoreCase ? v.equalsIgnoreCase(value) : v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    // Replaces each occurrence of the text, taken literally.
    public static String replace(String value, String from, String to) {
        return value.replace(from, to);
    }

    public static java.io.InputStream openFile(String path) throws DataException {
        try {
            return new java.io.FileInputStream(path);
        } catch (java.io.IOException ex) {
            throw new DataException("500", "Cannot open the file " + path + ": " + getErrorMessage(ex));
        }
    }

    // The last part of a file path, and the extension of a file name with its dot ("" when it has none).
    public static String getFileName(String path) {
        return new java.io.File(path).getName();
    }

    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Only the last dot counts, and the result is lower case: "data.tar.GZ" gives ".gz".
        return dot < 0 ? "" : fileName.substring(dot).toLowerCase();
    }

    public static byte[] readAll(java.io.InputStream stream) throws DataException {
        // Closes the stream it is given, also when the read fails.
        try (java.io.InputStream in = stream) {
            return in.readAllBytes();
        } catch (java.io.IOException ex) {
            throw new DataException("500", getErrorMessage(ex));
        }
    }

    public static byte[] asciiBytes(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    // The certificate store type of a name (the toolkit's codes), -1 for a name it does not know; null is none.
    public static int parseJwtCertType(String name) {
        String[] types = { "USER", "MACHINE", "PFXFILE", "PFXBLOB", "JKSFILE", "JKSBLOB", "PEMKEY_FILE", "PEMKEY_BLOB", "PUBLIC_KEY_FILE", "PUBLIC_KEY_BLOB" };
        if (name == null) {
            return 0;
        }
        // Names match in any case.
        int index = java.util.Arrays.asList(types).indexOf(name.toUpperCase());
        // A name made only of digits is taken as the code itself ("3" gives 3); a digit string too
        // long for an int throws NumberFormatException.
        return index < 0 && name.matches("\\d+") ? Integer.parseInt(name) : index;
    }

    // The attributes whose names match the pattern (* and ?), by the part of the name after the pattern's *.
    public static java.util.Hashtable filterByPrefix(CallbackParams item, String pattern) {
        java.util.Hashtable<String, String> found = new java.util.Hashtable<String, String>();
        for (String name : item.getNames()) {
            if (WildcardMatcher.matches(name, pattern) && item.get(name) != null) {
                // The pattern must contain a *, since the key is cut where it stands: pattern
                // "other:*" and name "other:Foo" give "Foo".
                found.put(name.substring(pattern.indexOf('*')), item.get(name));
            }
        }
        return found;
    }

    // Ten characters of the RFC 3986 unreserved set, from a strong random source.
    public static String randomChars() throws DataException {
        // 66 characters, all safe in a URL without encoding.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~";
        StringBuilder out = new StringBuilder();
        java.security.SecureRandom random = new java.security.SecureRandom();
        for (int i = 0; i < 10; i++) {
            out.append(chars.charAt(random.nextInt(chars.length())));
        }
        return out.toString();
    }

    // Base64 with the URL alphabet and no padding (RFC 4648 section 5).
    public static String base64Url(byte[] data) {
        // No padding, so 32 bytes give 43 characters rather than 44.
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    public static boolean fileExists(String path) {
        return path != null && new java.io.File(path).isFile();
    }

    // The content of the file the text names, or else the text itself (with strict, a missing file is an error).
    public static String resolveContent(String text, boolean strict) throws java.io.IOException {
        // Text that happens to name an existing file is read as that file, in UTF-8.
        if (fileExists(text)) {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(text)), java.nio.charset.StandardCharsets.UTF_8);
        } else if (strict) {
            throw new java.io.FileNotFoundException(text);
        }
        return text;
    }

    // Whether a content type is the type, in any case and whatever its parameters (; charset=...).
    public static boolean matchesIgnoreCase(String contentType, String type) {
        // Only the part before the first ';' counts: "application/json; charset=utf-8" matches
        // "application/json".
        return contentType != null && contentType.split(";")[0].trim().equalsIgnoreCase(type);
    }

    // Null-safe comparison that respects case.
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
