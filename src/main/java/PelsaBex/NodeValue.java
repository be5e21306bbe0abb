package PelsaBex;

/**
 * The text a node of a statement tree shows.
 */
public class NodeValue
{
    private String text;

    public NodeValue(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Returns the text as given, null included.
        return text;
    }
}
