/*
 * Answers table and column metadata lookups from a MetadataCache when a table name is given, and
 * otherwise passes them to the inherited delegate connection. Before a cache lookup, an empty
 * catalog or schema is replaced with the one from the connection properties. A cache hit for
 * columns is filtered down to the requested column names. On a cache miss, or with no table name,
 * the call goes to the delegate, or returns an empty array when there is no delegate.
 */
package PelsaBex;

public class MetadataFilterConnection extends MetadataConnection {
    private ConnectionProperties properties;
    private MetadataCache metadataCache;
    private boolean supportsExactFilter;

    public MetadataFilterConnection(ConnectionProperties properties, QueryContext context, MetadataCache metadataCache) {
        super(properties, context);
        this.properties = properties;
        this.metadataCache = metadataCache;
        // Read once at construction, with false as the default. When false, column lookups sent to
        // the delegate carry no table name.
        this.supportsExactFilter = Settings.instance.getFlag(CapabilityFlag.SupportsMetadataTableExactFilter, false);
    }

    @Override
    public TableMetadata[] getTables(String catalog, String schema, String table, String tableType) throws Exception {
        // The cache is consulted only for a non-empty table name. A null result means a miss and
        // falls through to the delegate.
        if (!OAuthUtils.isNullOrEmpty(table)) {
            catalog = OAuthUtils.defaultIfEmpty(catalog, properties.getCatalog());
            schema = OAuthUtils.defaultIfEmpty(schema, properties.getSchema());
            TableMetadata[] result = metadataCache.getTables(catalog, schema, table);
            if (result != null) {
                return result;
            }
        }
        // After a cache miss, the delegate receives the defaulted catalog and schema, not the
        // caller's empty values.
        return delegate != null ? delegate.getTables(catalog, schema, table, tableType) : new TableMetadata[0];
    }

    @Override
    public ColumnMetadata[] getColumns(String catalog, String schema, String table, String[] columnNames) throws Exception {
        if (!OAuthUtils.isNullOrEmpty(table)) {
            catalog = OAuthUtils.defaultIfEmpty(catalog, properties.getCatalog());
            schema = OAuthUtils.defaultIfEmpty(schema, properties.getSchema());
            ColumnMetadata[] columns = metadataCache.getColumns(catalog, schema, table);
            if (columns != null) {
                java.util.List<ColumnMetadata> named = new java.util.ArrayList<ColumnMetadata>();
                for (ColumnMetadata column : columns) {
                    // A null name array keeps every cached column. For example, names {"id"}
                    // against cached columns id, name returns only id, and names that match no
                    // column give an empty array, not a fall-through.
                    if (columnNames == null || OAuthUtils.contains(columnNames, column.getName())) {
                        named.add(column);
                    }
                }
                return named.toArray(new ColumnMetadata[named.size()]);
            }
        }
        // With the exact-filter flag off, the table argument is replaced by null, so the delegate
        // is asked for columns without a table filter.
        return delegate != null
                ? delegate.getColumns(catalog, schema, supportsExactFilter ? table : null, columnNames)
                : new ColumnMetadata[0];
    }
}
