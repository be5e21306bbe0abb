package PelsaBex;

/**
 * Makes column metadata.
 */
public class ColumnFactory
{
    // The source column as a column of that catalog, schema and table, shown under the label.
    public static TableMetadata create(String catalog, String schema, String table, String name, String label, TableMetadata source) {
        // The copy keeps the source's table alias; the label set below becomes its own alias.
        TableMetadata column = source.copy(name, table, source.getTableAlias());
        column.setCatalogAndSchema(catalog, schema);
        column.setAlias(label);
        return column;
    }
}
