package PelsaBex;

/**
 * One header: its name and value; a folded continuation is appended to the value.
 */
class HeaderField
{
    private String name;
    private String value;

    HeaderField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void appendValue(String more) {
        // A space joins the continuation, except to an empty value, which takes it as it is.
        value = value.isEmpty() ? more : value + " " + more;
    }

    public boolean nameEquals(String other) {
        // Header names compare without case.
        return name.equalsIgnoreCase(other);
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
