package PelsaBex;

/**
 * A value as text, with the kind of value it was (NULL, STRING, NUMBER or BOOLEAN).
 */
public class StringHolder
{
    private String value;
    private String type = "NULL";

    public StringHolder() {
    }

    public StringHolder(Object value) {
        setValue(value);
    }

    public void setValue(Object value) {
        this.value = value == null ? null : ValueConverter.toText(value);
        // Only Number and Boolean get their own kinds; every other object is STRING. null gives a
        // null value and "NULL".
        type = value == null ? "NULL" : value instanceof Number ? "NUMBER" : value instanceof Boolean ? "BOOLEAN" : "STRING";
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    /**
     * def replaces only null, not empty text.
     */
    public String asString(String def) {
        return value == null ? def : value;
    }
}
