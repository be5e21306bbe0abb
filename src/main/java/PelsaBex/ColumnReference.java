package PelsaBex;

/**
 * A column named in an expression, with the table or alias it is qualified by (or null).
 */
public class ColumnReference extends Expression
{
    private String table;
    private String name;

    public ColumnReference(String table, String name) {
        this.table = table;
        this.name = name;
    }

    public String getTable() {
        return table;
    }

    public String getName() {
        return name;
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) throws Exception {
        return row.getValue(resolver.indexOf(table, name));
    }
}
