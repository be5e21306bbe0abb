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
        setText(value.substring(0, lastIndex));
    }

    // Replaces each occurrence of key with value.
    public void put(String key, String value) {
        setText(getText().replace(key, value));
    }

    public void append(String value) {
        if (value != null) {
            text.append(value);
        }
    }

    public void appendInt(int value) {
        text.append(value);
    }

    public void setLong(long value) {
        clear();
        text.append(value);
    }

    public void clear() {
        text.setLength(0);
    }

    // Null sorts before any text.
    public static int compareAscending(String a, String b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }

    public static int compareDescending(String a, String b) {
        return compareAscending(b, a);
    }
}
