package PelsaBex;

/**
 * A value held as text, read as text or as a number.
 */
public class ValueBuffer
{
    private String data = "";

    public void set(String value) {
        data = value == null ? "" : value;
    }

    public String getData() {
        return data;
    }

    public int length() {
        return data.length();
    }

    public void clear() {
        data = "";
    }

    public int toInt() {
        return data.trim().isEmpty() ? 0 : Integer.parseInt(data.trim());
    }

    public long toLong() {
        return data.trim().isEmpty() ? 0 : Long.parseLong(data.trim());
    }
}
