package PelsaBex;

/**
 * A column as catalog metadata shows it: a script column with the catalog, schema and table it belongs to.
 */
public class ColumnMetadata extends TableMetadata
{
    public ColumnMetadata(String catalog, String schema, String table, TableMetadata column) {
        super(column.getName(), column.getDirection());
        copyProperties(column);
        setCatalogAndSchema(catalog, schema);
        setTable(table);
    }

    public String getCatalogName() {
        return getCatalog();
    }

    public String getSchemaName() {
        return getSchema();
    }
}
