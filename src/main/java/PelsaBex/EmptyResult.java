package PelsaBex;

/**
 * A result with columns and no rows.
 */
public interface EmptyResult extends ConnectionBase
{
    /**
     * Columns are only described here; the interface has no way to add rows.
     */
    void addColumn(ColumnKind kind);
}
