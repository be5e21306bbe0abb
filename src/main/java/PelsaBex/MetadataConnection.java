package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalog metadata of a connection, read from the table scripts of its schema set and the system
 * set: the tables whose names match a pattern (% any text, _ one character), and their columns. A
 * metadata connection that filters or caches hands on to its delegate.
 */
public class MetadataConnection
{
    protected MetadataConnection delegate;
    private ConnectionProperties properties;
    private QueryContext context;

    public MetadataConnection(ConnectionProperties properties, QueryContext context) {
        this.properties = properties;
        this.context = context;
    }

    public TableMetadata[] getTables(String catalog, String schema, String table, String tableType) throws Exception {
        List<TableMetadata> tables = new ArrayList<TableMetadata>();
        // A catalog or schema of another connection gives an empty array, not null.
        if (isOurs(catalog, schema)) {
            ValueComparator comparator = new ValueComparator();
            // Each table's schema is read before the name and type filters apply.
            for (String name : context.getConnection().getScriptNames(".RSD")) {
                TableMetadata t = describeTable(properties, context.getConnection().getTableSchema(name));
                // The table name is a LIKE pattern: "Cust%" takes "Customers", and null takes
                // every table. The type compares without case.
                if ((table == null || comparator.matches(name, table, ComparisonOperator.LIKE))
                    && (tableType == null || tableType.equalsIgnoreCase(t.getProperty("tabletype")))) {
                    tables.add(t);
                }
            }
        }
        return tables.toArray(new TableMetadata[tables.size()]);
    }

    public ColumnMetadata[] getColumns(String catalog, String schema, String table, String[] columnNames) throws Exception {
        List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>();
        // Columns reuse the table filter with no type, so both TABLE and SYSTEM TABLE entries are
        // covered.
        for (TableMetadata t : getTables(catalog, schema, table, null)) {
            for (ColumnMetadata c : describeColumns(properties, context.getConnection().getTableSchema(t.getName()))) {
                // null takes every column.
                if (columnNames == null || OAuthUtils.contains(columnNames, c.getName())) {
                    columns.add(c);
                }
            }
        }
        return columns.toArray(new ColumnMetadata[columns.size()]);
    }

    // The catalog is named exactly; the schema is a pattern.
    private boolean isOurs(String catalog, String schema) throws DataException {
        // null for either one means any.
        return (catalog == null || catalog.equalsIgnoreCase(properties.getCatalog()))
            && (schema == null || new ValueComparator().matches(properties.getSchema(), schema, ComparisonOperator.LIKE));
    }

    // A table as a listing shows it: its name, description and type (SYSTEM TABLE for the Sys_ tables).
    static TableMetadata describeTable(ConnectionProperties properties, TableSchema schema) {
        TableMetadata table = new TableMetadata(schema.getName(), TableMetadata.COLUMN);
        table.setProperty("description", schema.getProperty("description"));
        // Names that start with "sys_" in any case, such as "SYS_Foo", are system tables.
        table.setProperty("tabletype", schema.getName().toLowerCase().startsWith("sys_") ? "SYSTEM TABLE" : "TABLE");
        return table;
    }

    static ColumnMetadata[] describeColumns(ConnectionProperties properties, TableSchema schema) {
        // Columns keep the schema's order, and each carries this connection's catalog and schema.
        ColumnMetadata[] columns = new ColumnMetadata[schema.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new ColumnMetadata(properties.getCatalog(), properties.getSchema(), schema.getName(), schema.getColumn(i));
        }
        return columns;
    }
}
