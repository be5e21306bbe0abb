/*
 * Wraps a fixed value that every row evaluates to, whatever the resolver or row.
 */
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
    public ColumnType resolveType(Resolver resolver) {
        // The size is the length of the value's text form, or 0 for NULL.
        return new ColumnType(TypeNames.sqlTypeOf(value), value == null ? 0 : ValueConverter.toText(value).length());
    }

    @Override
    public boolean isConstant() {
        return true;
    }
}
