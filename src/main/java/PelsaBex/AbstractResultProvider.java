package PelsaBex;

/**
 * Gives the result of a query on a table that the connection's table store holds (a table CACHE
 * filled), without asking the data source; a query on another table gets no result from it.
 */
abstract class AbstractResultProvider
{
    private QueryContext context;
    private QueryOptions options;

    protected abstract void initialize() throws Exception;

    protected abstract Cursor openCursor() throws Exception;

    protected abstract Cursor wrapCursor(Cursor cursor) throws Exception;

    /**
     * The context and options are stored before initialize, since the subclass steps and
     * createCursor read them. A null cursor gives a null result, not an empty one.
     */
    protected QueryResult query(QueryContext context, QueryOptions options) throws Exception {
        this.context = context;
        this.options = options;
        initialize();
        Cursor cursor = openCursor();
        return cursor == null ? null : new QueryResult(wrapCursor(cursor));
    }

    // The stored rows of the query's (first) table as columns of that table under its alias, or null.
    protected Cursor createCursor() throws Exception {
        // Only the first table of the query is read, and the query must be a SelectStatement or
        // the cast fails.
        TableReference table = ((SelectStatement) options.getQuery()).getTables().get(0);
        Database store = context.getConnection().getDatabase();
        TableMetadata[] stored = store.getColumns(table.getName());
        // A table the store does not hold gives no cursor, so the query gets no result here.
        if (stored == null) {
            return null;
        }
        TableMetadata[] columns = new TableMetadata[stored.length];
        for (int i = 0; i < columns.length; i++) {
            // Each column is copied under the query's table name and alias, so the query's
            // qualified column references match it.
            columns[i] = stored[i].copy(stored[i].getName(), table.getName(), table.getAlias());
        }
        RowCursor rows = new RowCursor(columns);
        ValueConverter converter = new ValueConverter();
        for (CallbackParams item : store.getRows(table.getName())) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < row.length; i++) {
                // Each stored value is converted to its column's SQL type and size; a row missing
                // a column gets whatever the converter makes of that missing value.
                row[i] = converter.convert(item.get(columns[i].getName()), columns[i].getSqlDataType(), columns[i].getColumnSize(), null);
            }
            rows.addRow(row);
        }
        return rows;
    }
}
