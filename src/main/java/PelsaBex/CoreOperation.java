/*
 * A request handler whose execute chooses its work by the name given at construction: one name
 * lists key columns, one clears the connection's metadata cache, and any other name runs the
 * licence install. The listing path reads the connection and an optional table from the context,
 * walks each table's schema, and fills the context's fields for each primary-key column before
 * emitting a row.
 */
package PelsaBex;

/**
 * The engine's own operations: coreListIndexes (the key columns of a table, or of every table),
 * coreClearMetadataCache (forgets the schemas read so far) and coreInstallLicense (the licence manager,
 * which refuses).
 */
class CoreOperation implements RequestHandler
{
    private String name;

    CoreOperation(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void execute(ConfigMap context) throws DataException {
        // The context must hold the connection under "connection" before execute is called.
        ApiConnection connection = (ApiConnection) context.getObject("connection");
        if (name.equals("coreListIndexes")) {
            String table = context.get("TableName");
            // A missing or empty TableName means every name that getScriptNames gives for ".RSD";
            // otherwise only the one table is read.
            String[] tables = OAuthUtils.isNullOrEmpty(table) ? connection.getScriptNames(".RSD") : new String[] { table };
            for (String t : tables) {
                TableSchema schema = connection.getTableSchema(t);
                for (TableMetadata column : schema.getColumns()) {
                    if (column.isPrimaryKey()) {
                        context.set("IndexName", "PrimaryKey");
                        context.set("ColumnName", column.getName());
                        context.set("CatalogName", connection.getCatalog());
                        context.set("SchemaName", connection.getSchemaSet());
                        // This overwrites the TableName input in the context, which is harmless
                        // because it was read once before the loop.
                        context.set("TableName", schema.getName());
                        context.set("IsUnique", "true");
                        context.set("IsPrimary", "true");
                        context.set("Type", column.getDataType());
                        context.set("SortOrder", "A");
                        // Each primary-key column gives its own row, so a two-column key gives two
                        // rows that are both named PrimaryKey.
                        context.emitRow();
                    }
                }
            }
        } else if (name.equals("coreClearMetadataCache")) {
            connection.clearMetadataCache();
        } else {
            // Every name other than the two above lands here, not only coreInstallLicense.
            LicenseManager.install(ProductInfo.get("Name"), context.get("ProductKey"));
        }
    }
}
