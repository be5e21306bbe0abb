package PelsaBex;

/**
 * A column a plan operator makes, described as DatabaseMetaData.getColumns describes one: where it
 * belongs, its name and label, its type and size, whether it takes NULL, its remarks, default and
 * position (the type's finer attributes and the scope columns follow from the type, or are none).
 */
public class TableColumn extends TableMetadata
{
    public TableColumn(String catalog, String catalogName, String schemaName, String table, String alias, String name,
            String label, String dataType, int columnSize, int decimalDigits, int numPrecRadix, boolean nullable, String remarks,
            String columnDefault, int sqlDataType, int sqlDatetimeSub, int charOctetLength, int ordinalPosition,
            boolean autoIncrement, String scopeCatalog, String scopeSchema, String scopeTable) {
        // columnSize is kept as text, and required is the opposite of nullable. With no key
        // property set, isNullable gives nullable back. The finer type and scope arguments are not
        // stored.
        super(name, COLUMN);
        setProperty("xs:type", dataType);
        setProperty("columnsize", String.valueOf(columnSize));
        setProperty("required", String.valueOf(!nullable));
        setProperty("desc", remarks);
        setProperty("default", columnDefault);
        // catalogName wins when both catalogName and catalog are given.
        setCatalogAndSchema(catalogName == null ? catalog : catalogName, schemaName);
        setTable(table);
        // A label equal to the name is stored as no alias, so getColumnLabel falls back to the
        // name.
        setAlias(label == null || label.equals(name) ? null : label);
        // ordinalPosition counts from 1 and index from 0: position 1 becomes index 0.
        setIndex(ordinalPosition - 1);
    }
}
