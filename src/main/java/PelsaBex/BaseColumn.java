/*
 * Holds one column reference of a query: its name, table, schema and planner info, a driver
 * operator, a pseudo flag, a label and extra text, set by the constructor or the setters. To
 * evaluate or type the column, it asks the resolver for a slot index from schema and name, then
 * reads that slot from the row or from the resolver's column list. Subclasses supply updating,
 * copying, SQL rendering and closing.
 */
package PelsaBex;

/**
 * A column reference of a query: the column's name, the table and schema (qualifier) it is named
 * with, and what the planner knows of it. Its value is the column's value in the current row.
 */
public abstract class BaseColumn extends Expression implements ColumnSpec
{
    private Expression node;
    private Expression parent;
    private String name;
    private ColumnInfo info;
    private String table;
    private String schema;
    private PlanOperator driver;
    private boolean pseudo;
    private String label;
    private String extra;

    protected BaseColumn(Expression node, Expression parent, String name, ColumnInfo info, String table, String schema, PlanOperator driver) {
        this.node = node;
        this.parent = parent;
        this.name = name;
        this.info = info;
        this.table = table;
        this.schema = schema;
        this.driver = driver;
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) throws Exception {
        // The resolver turns schema and name into a slot index, and the value is read from the row
        // at that same index.
        return row.getValue(resolver.indexOf(schema, name));
    }

    @Override
    public ColumnType resolveType(Resolver resolver) throws Exception {
        // Uses the same schema-and-name index as evaluate, here into the resolver's column array,
        // so a column's value and its type come from matching slots; the type pairs that entry's
        // SQL data type with its column size.
        TableMetadata column = resolver.getColumns()[resolver.indexOf(schema, name)];
        return new ColumnType(column.getSqlDataType(), column.getColumnSize());
    }

    public Expression getNode() {
        return node;
    }

    public Expression getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ColumnInfo getInfo() {
        return info;
    }

    public void setInfo(ColumnInfo info) {
        this.info = info;
    }

    public String getTable() {
        return table;
    }

    public String getSchema() {
        return schema;
    }

    public PlanOperator getDriver() {
        return driver;
    }

    public void setDriver(PlanOperator driver) {
        this.driver = driver;
    }

    public boolean isPseudo() {
        return pseudo;
    }

    /**
     * The flag set here is the one isHidden reports.
     */
    public void setPseudoColumn(boolean pseudo) {
        this.pseudo = pseudo;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * This setter is named setDetails but fills the field that getExtra returns.
     */
    public void setDetails(String extra) {
        this.extra = extra;
    }

    // A pseudo column takes no place in SELECT *.
    public boolean isHidden() {
        return pseudo;
    }

    public abstract void update(ColumnSpec node) throws Exception;

    protected abstract BaseColumn copy() throws Exception;

    public abstract StringBuilder appendTo(StringBuilder sql) throws Exception;

    public abstract void close();
}
