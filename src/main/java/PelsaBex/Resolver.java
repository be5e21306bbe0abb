package PelsaBex;

/**
 * What expressions are evaluated with: the columns of the rows (found by name and table qualifier),
 * the converter and the comparator.
 */
public class Resolver
{
    private TableMetadata[] columns;
    private ContextConfig context;
    private ValueComparator comparator = new ValueComparator();

    public Resolver(TableMetadata[] columns, ContextConfig context) {
        this.columns = columns;
        this.context = context;
    }

    public TableMetadata[] getColumns() {
        return columns;
    }

    // The column that holds a select item's value: the one named by its alias, with its index.
    public TableMetadata findColumn(AliasedColumn item) throws DataException {
        // Only an alias names the column; an item without one, or with an unknown one, gives null.
        int i = item.getAlias() == null ? -1 : find(null, item.getAlias());
        if (i < 0) {
            return null;
        }
        // The index is set on what copy returns, not on columns[i].
        TableMetadata column = columns[i].copy(columns[i].getName(), columns[i].getTableName(), columns[i].getTableAlias());
        column.setIndex(i);
        return column;
    }

    public ContextConfig getContext() {
        return context;
    }

    // The index of the column; a qualifier is matched against the table name or alias of the column.
    public int indexOf(String table, String name) throws DataException {
        int found = find(table, name);
        if (found < 0) {
            throw new DataException("Resolver", "Unknown column " + (table == null ? "" : table + ".") + name + ".");
        }
        return found;
    }

    // The index of the column, or -1 when there is none.
    public int find(String table, String name) throws DataException {
        int found = -1;
        for (int i = 0; i < columns.length; i++) {
            // Names and qualifiers compare ignoring case.
            if (columns[i].getName().equalsIgnoreCase(name)
                && (table == null || table.equalsIgnoreCase(columns[i].getTableName()) || table.equalsIgnoreCase(columns[i].getTableAlias()))) {
                // A second match is an error even when the first would do: without a qualifier,
                // t1.id and t2.id make id ambiguous.
                if (found >= 0) {
                    throw new DataException("Resolver", "The column name " + name + " is ambiguous.");
                }
                found = i;
            }
        }
        return found;
    }

    public ValueConverter getConverter() {
        return context.getConverter(true);
    }

    public ValueComparator getComparator() {
        return comparator;
    }
}
