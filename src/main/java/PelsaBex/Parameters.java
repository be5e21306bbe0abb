package PelsaBex;

/**
 * The values of a statement's ? parameters, in order.
 */
public class Parameters
{
    private Object[] values;

    public Parameters() {
        // No parameters: an empty array, never null.
        this(new Object[0]);
    }

    public Parameters(Object[] values) {
        this.values = values;
    }

    public Object[] values() {
        return values;
    }
}
