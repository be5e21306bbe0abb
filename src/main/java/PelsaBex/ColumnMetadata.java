package PelsaBex;

/**
 * A column as catalog metadata shows it: a script column with the catalog, schema and table it belongs to.
 */
public class ColumnMetadata extends TableMetadata
{
    public ColumnMetadata(String catalog, String schema, String table, TableMetadata column) {
        super(column.getName(), column.getDirection());
        // Runs before the next two calls, so the catalog, schema and table given here win over any
        // copied ones.
        copyProperties(column);
        setCatalogAndSchema(catalog, schema);
        setTable(table);
    }

    // A column of a plan operator: its position, where it belongs, its name and label, its type and size,
    // and whether it takes NULL and can be written (the other attributes only describe the JDBC type).
    public ColumnMetadata(int index, String catalog, String schema, String name, String label, String table, int sqlType,
            int columnSize, int decimalDigits, int precision, int scale, int radix, boolean autoIncrement, boolean caseSensitive,
            boolean currency, boolean nullable, boolean searchable, boolean signed, boolean writable, String className,
            String typeName, String format) {
        super(name, COLUMN);
        // The type is stored as its XML Schema name, derived from the SQL type code.
        setProperty("xs:type", TypeNames.xsType(sqlType));
        setProperty("columnsize", String.valueOf(columnSize));
        // required and readonly are the negations; e.g. nullable true gives required "false".
        setProperty("required", String.valueOf(!nullable));
        setProperty("readonly", String.valueOf(!writable));
        // A label equal to the name stores no alias, so an alias appears only when the label
        // differs.
        setAlias(label == null || label.equals(name) ? null : label);
        setCatalogAndSchema(catalog, schema);
        setTable(table);
        setIndex(index);
    }

    public static ColumnMetadata copyOf(int index, String catalog, String schema, String name, String label, TableMetadata column) {
        // Renamed with no table alias; the table stays that of the source column.
        ColumnMetadata copy = new ColumnMetadata(catalog, schema, column.getTableName(), column.copy(name, column.getTableName(), null));
        // The same rule as the constructor: no alias when the label equals the name.
        copy.setAlias(label == null || label.equals(name) ? null : label);
        copy.setIndex(index);
        return copy;
    }

    public String getCatalogName() {
        return getCatalog();
    }

    public String getSchemaName() {
        return getSchema();
    }
}
