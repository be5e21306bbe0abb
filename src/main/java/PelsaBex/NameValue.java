package PelsaBex;

/**
 * A name and its value, such as a parameter of a request.
 */
public class NameValue
{
    /**
     * The fields are public and change in place.
     */
    public String name;
    public String value;
    // Set when the value has gone into the path of the request rather than its query string.
    public boolean inPath;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
