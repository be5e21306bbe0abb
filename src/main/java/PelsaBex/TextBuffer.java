package PelsaBex;

/**
 * A growable text buffer.
 */
public class TextBuffer
{
    private StringBuilder text = new StringBuilder();

    public String getText() {
        return text.toString();
    }

    public void setText(String value) {
        clear();
        append(value);
    }

    // Keeps the text up to lastIndex, not including it.
    public void setTextUpTo(String value, int lastIndex) {
        // lastIndex must lie between 0 and the value's length, else substring throws.
        setText(value.substring(0, lastIndex));
    }

    // Replaces each occurrence of key with value.
    public void put(String key, String value) {
        // The key is matched literally, not as a pattern, and every occurrence is replaced.
        setText(getText().replace(key, value));
    }

    public void append(String value) {
        // Null appends nothing.
        if (value != null) {
            text.append(value);
        }
    }

    public void appendInt(int value) {
        text.append(value);
    }

    /**
     * Replaces the text with the number's decimal digits, e.g. 42 gives "42".
     */
    public void setLong(long value) {
        clear();
        text.append(value);
    }

    // Bytes are kept one char a byte (ISO-8859-1), so that they come back as they were given.
    public void appendBytes(byte[] bytes) {
        text.append(new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    // The bytes from the offset on, or the first count bytes.
    public void setBytes(byte[] bytes, int offset) {
        clear();
        // offset must not exceed bytes.length; at bytes.length the text becomes empty.
        text.append(new String(bytes, offset, bytes.length - offset, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    public void appendBytes(byte[] bytes, int count) {
        text.append(new String(bytes, 0, count, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    public byte[] getBytes() {
        // Chars above 255 have no ISO-8859-1 byte and come out as '?'.
        return getText().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    public int length() {
        return text.length();
    }

    public void copyFrom(TextBuffer other) {
        setText(other.getText());
    }

    public boolean startsWith(String prefix) {
        return getText().startsWith(prefix);
    }

    public boolean endsWith(String suffix) {
        return getText().endsWith(suffix);
    }

    public boolean textEquals(String other) {
        return getText().equals(other);
    }

    @Override
    public String toString() {
        return getText();
    }

    public void clear() {
        text.setLength(0);
    }

    // Null sorts before any text.
    public static int compareAscending(String a, String b) {
        // Two nulls compare equal.
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        // compareTo orders by char value, so upper case sorts before lower case.
        return a.compareTo(b);
    }

    public static int compareDescending(String a, String b) {
        // Swapping the arguments also moves null to the end.
        return compareAscending(b, a);
    }
}
