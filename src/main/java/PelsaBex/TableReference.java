package PelsaBex;

/**
 * A table of a FROM clause, with its alias and the join that brings in the table after it.
 */
public class TableReference
{
    private String name;
    private String alias;
    private JoinClause join;

    public TableReference(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public JoinClause getJoin() {
        return join;
    }

    void setJoin(JoinClause join) {
        this.join = join;
    }
}
