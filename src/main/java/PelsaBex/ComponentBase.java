package PelsaBex;

/**
 * The base of the toolkit's document components: settings read and written by name ("Name[i]=value",
 * or "Name[i]" to read), and the data given to it, handed on as nodes.
 */
public class ComponentBase
{
    protected Object client;
    protected Object lock;

    public ComponentBase(Object client, Object lock) {
        this.client = client;
        this.lock = lock;
    }

    public void reset() {
    }

    public String config(String setting) throws ProtocolException {
        // The base knows no setting; subclasses answer theirs by overriding resolveProperty.
        return resolveProperty(new HeaderParameter(setting));
    }

    // Data for the component, such as the text of a document.
    public void input(String data) {
        ValueBuffer nodes = new ValueBuffer();
        nodes.set(data);
        // appendNodes does nothing here, so the base drops its input.
        appendNodes(nodes);
    }

    protected String resolveProperty(HeaderParameter property) throws ProtocolException {
        // Error 202 names the property, so the caller can see which setting was refused.
        throw new ProtocolException(202, "Unknown config property name \"" + property.getName() + "\".");
    }

    protected void appendNodes(ValueBuffer nodes) {
    }

    // Compares without case, as text.
    protected int compareText(String a, String b) {
        // String.valueOf turns null into "null"; e.g. null against "NULL" compares as 0.
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }
}
