package PelsaBex;

/**
 * A column as catalog metadata shows it: a script column with the catalog, schema and table it belongs to.
 */
public class ColumnMetadata extends TableMetadata
{
    private String catalogName;
    private String schemaName;

    public ColumnMetadata(String catalog, String schema, String table, TableMetadata column) {
        super(column.getName(), column.getDirection());
        copyProperties(column);
        this.catalogName = catalog;
        this.schemaName = schema;
        setTable(table);
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getSchemaName() {
        return schemaName;
    }
}
