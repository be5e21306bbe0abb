package PelsaBex;

/**
 * The clause of a statement that names its columns.
 */
public class StatementClause
{
    /**
     * Names only, filled by SqlStatement.getClause in the order of its columns.
     */
    private ColumnList<String> columns = new ColumnList<String>();

    public ColumnList<String> getColumns() {
        return columns;
    }
}
