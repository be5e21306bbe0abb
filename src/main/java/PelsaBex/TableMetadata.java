package PelsaBex;

import java.util.HashMap;

/**
 * A column of a table or a parameter of a procedure, as its script describes it: the name, the
 * attributes of its element (xs:type, key, readonly, desc, other:*...) and its direction.
 */
public class TableMetadata
{
    public static final int COLUMN = 0;
    public static final int INPUT = 1;
    public static final int OUTPUT = 2;

    private String name;
    private int direction;
    private String tableName;
    private String tableAlias;
    private String alias;
    private String catalog;
    private String schema;
    /**
     * -1 until set, which makes getOrdinalPosition return 0.
     */
    private int index = -1;
    private HashMap<String, String> properties = new HashMap<String, String>();

    public TableMetadata(String name, int direction) {
        this.name = name;
        this.direction = direction;
    }

    public String getName() {
        return name;
    }

    public int getDirection() {
        return direction;
    }

    public String getProperty(String property) {
        // Names are lowercased both here and in setProperty, so "xs:Type" and "xs:type" are the
        // same property.
        return properties.get(property.toLowerCase());
    }

    public void setProperty(String property, String value) {
        properties.put(property.toLowerCase(), value);
    }

    public String getDataType() {
        String type = getProperty("xs:type");
        // A column with no xs:type is a string.
        return type == null ? "string" : type;
    }

    public boolean isPrimaryKey() {
        // Only "true", in any case, counts; any other value is false.
        return "true".equalsIgnoreCase(getProperty("key"));
    }

    public boolean isReadOnly() {
        return "true".equalsIgnoreCase(getProperty("readonly"));
    }

    public boolean isRequired() {
        return "true".equalsIgnoreCase(getProperty("required"));
    }

    public String getDescription() {
        String desc = getProperty("desc");
        // desc is read first, and description only when desc is absent.
        return desc == null ? getProperty("description") : desc;
    }

    // The SQL type (java.sql.Types) of the xs:type.
    public int getSqlDataType() {
        return ValueConverter.sqlType(getDataType());
    }

    public int getColumnSize() {
        String size = getProperty("columnsize") != null ? getProperty("columnsize") : getProperty("xs:columnsize");
        // columnsize is read before xs:columnsize, with a default of 2000. Blanks are trimmed, and
        // text that is not a number throws NumberFormatException.
        return size == null ? 2000 : Integer.parseInt(size.trim());
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    protected void copyProperties(TableMetadata other) {
        // Properties with the same names are overwritten by the other column's values.
        properties.putAll(other.properties);
    }

    protected void setTable(String table) {
        tableName = table;
    }

    // A copy of this column under another name, as a column of that table under that alias.
    public TableMetadata copy(String name, String table, String alias) {
        // The copy takes a new map, so later property changes do not reach the other column. The
        // index is not copied and stays -1.
        TableMetadata copy = new TableMetadata(name, direction);
        copy.properties.putAll(properties);
        copy.tableName = table;
        copy.tableAlias = alias;
        copy.alias = this.alias;
        copy.catalog = catalog;
        copy.schema = schema;
        return copy;
    }

    // The name the column is shown under (its label), when it differs from its name.
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    void setCatalogAndSchema(String catalog, String schema) {
        this.catalog = catalog;
        this.schema = schema;
    }

    // The column as DatabaseMetaData.getColumns shows it.
    public String getCatalogName() {
        return getCatalog();
    }

    public String getSchemaName() {
        return getSchema();
    }

    public String getColumnName() {
        return getName();
    }

    public String getColumnLabel() {
        return alias != null ? alias : getName();
    }

    public int getDecimalDigits() {
        return 0;
    }

    public int getNumPrecRadix() {
        return 10;
    }

    public boolean isNullable() {
        // A key or required column never takes NULL.
        return !isPrimaryKey() && !isRequired();
    }

    public String getRemarks() {
        return getDescription();
    }

    public String getColumnDefault() {
        return getProperty("default");
    }

    public int getSqlDatetimeSub() {
        return 0;
    }

    public int getCharOctetLength() {
        // Only VARCHAR reports an octet length equal to its size, e.g. 2000 by default; every
        // other type reports 0.
        return getSqlDataType() == java.sql.Types.VARCHAR ? getColumnSize() : 0;
    }

    public int getOrdinalPosition() {
        return index + 1;
    }

    public boolean isAutoIncrement() {
        return false;
    }

    // The position of the column in the row it was found in, or -1.
    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }
}
