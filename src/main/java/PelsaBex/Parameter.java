/*
 * Holds the value bound to a ? marker and returns it as a row-independent constant.
 */
package PelsaBex;

/**
 * A ? marker; its value is bound before the statement runs.
 */
public class Parameter extends Expression
{
    private int index;
    private Object value;
    private boolean bound;

    public Parameter(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void bind(Object value) {
        this.value = value;
        // The flag, not the value, marks binding, so binding null still counts.
        this.bound = true;
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) throws DataException {
        if (!bound) {
            // The index is zero-based, so index 0 is reported as parameter 1.
            throw new DataException("Parameter", "No value is bound to parameter " + (index + 1) + ".");
        }
        return value;
    }

    @Override
    public ColumnType resolveType(Resolver resolver) {
        return new ColumnType(TypeNames.sqlTypeOf(value), 2000);
    }

    @Override
    public boolean isConstant() {
        return true;
    }
}
