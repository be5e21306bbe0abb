package PelsaBex;

/**
 * The metadata of the tables whose schemas a connection has read already. Sys_ClearMetadataCache
 * (coreClearMetadataCache) empties it.
 */
public class MetadataCache
{
    private ApiConnection connection;

    public MetadataCache(ApiConnection connection) {
        this.connection = connection;
    }

    // The table, or null when it is not cached (or is not of this catalog and schema).
    public TableMetadata[] getTables(String catalog, String schema, String table) {
        TableSchema cached = lookup(catalog, schema, table);
        // The description is rebuilt from the cached schema on each call.
        return cached == null ? null : new TableMetadata[] { MetadataConnection.describeTable(connection, cached) };
    }

    public ColumnMetadata[] getColumns(String catalog, String schema, String table) {
        TableSchema cached = lookup(catalog, schema, table);
        return cached == null ? null : MetadataConnection.describeColumns(connection, cached);
    }

    private TableSchema lookup(String catalog, String schema, String table) {
        // Names compare without case; a null catalog or schema never matches, so such a request
        // reads nothing from the cache.
        if (!connection.getCatalog().equalsIgnoreCase(catalog) || !connection.getSchema().equalsIgnoreCase(schema)) {
            return null;
        }
        return connection.getCachedSchema(table);
    }
}
