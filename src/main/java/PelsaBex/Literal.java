package PelsaBex;

/**
 * A constant: a string, a number, a boolean or NULL.
 */
public class Literal extends Expression
{
    private Object value;

    public Literal(Object value) {
        this.value = value;
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) {
        return value;
    }

    @Override
    public boolean isConstant() {
        return true;
    }
}
