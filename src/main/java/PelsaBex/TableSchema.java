package PelsaBex;

import java.util.Vector;

/**
 * The schema of a table or procedure script: its title, its columns (attr and output elements) and
 * its inputs (input elements).
 */
public class TableSchema
{
    private String name;
    private StatementElement info;
    private Vector<TableMetadata> columns = new Vector<TableMetadata>();
    private Vector<TableMetadata> inputs = new Vector<TableMetadata>();

    TableSchema(String name, StatementElement info) {
        this.name = name;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    // An attribute of the script's rsb:info element, e.g. "description" or "other:ishidden".
    public String getProperty(String property) {
        return info.getAttribute(property);
    }

    /**
     * Only INPUT columns become inputs; every other direction counts as a result column.
     */
    void add(TableMetadata column) {
        (column.getDirection() == TableMetadata.INPUT ? inputs : columns).add(column);
    }

    public TableMetadata getColumn(String columnName) {
        // Names match case-insensitively and the first match wins; null when none matches.
        for (TableMetadata c : columns) {
            if (c.getName().equalsIgnoreCase(columnName)) {
                return c;
            }
        }
        return null;
    }

    /**
     * An index outside 0 to getColumnCount() - 1 throws.
     */
    public TableMetadata getColumn(int index) {
        return columns.get(index);
    }

    /**
     * Each call returns a new array, so changing it leaves the schema as it was.
     */
    public TableMetadata[] getColumns() {
        return columns.toArray(new TableMetadata[columns.size()]);
    }

    public int getColumnCount() {
        return columns.size();
    }

    // The procedure's inputs as the columns of a schema of their own.
    TableSchema inputSchema() {
        // Shares the name and info element; the inputs become columns, and the new schema has no
        // inputs of its own.
        TableSchema schema = new TableSchema(name, info);
        schema.columns.addAll(inputs);
        return schema;
    }

    public TableMetadata[] getInputs() {
        return inputs.toArray(new TableMetadata[inputs.size()]);
    }
}
