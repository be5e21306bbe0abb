package PelsaBex;

/**
 * What expressions are evaluated with: the columns of the rows (found by name and table qualifier),
 * the converter and the comparator.
 */
public class Resolver
{
    private TableMetadata[] columns;
    private ValueConverter converter = new ValueConverter();
    private ValueComparator comparator = new ValueComparator();

    public Resolver(TableMetadata[] columns) {
        this.columns = columns;
    }

    // The index of the column; a qualifier is matched against the table name or alias of the column.
    public int indexOf(String table, String name) throws DataException {
        int found = -1;
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getName().equalsIgnoreCase(name)
                && (table == null || table.equalsIgnoreCase(columns[i].getTableName()) || table.equalsIgnoreCase(columns[i].getTableAlias()))) {
                if (found >= 0) {
                    throw new DataException("Resolver", "The column name " + name + " is ambiguous.");
                }
                found = i;
            }
        }
        if (found < 0) {
            throw new DataException("Resolver", "Unknown column " + (table == null ? "" : table + ".") + name + ".");
        }
        return found;
    }

    public ValueConverter getConverter() {
        return converter;
    }

    public ValueComparator getComparator() {
        return comparator;
    }
}
