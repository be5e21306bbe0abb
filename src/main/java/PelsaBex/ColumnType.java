package PelsaBex;

/**
 * The SQL type and length of an expression's values.
 */
public class ColumnType
{
    /**
     * Public and mutable, so code sharing one instance sees each other's changes.
     */
    public int type;
    public int length;

    public ColumnType(int type, int length) {
        this.type = type;
        this.length = length;
    }
}
