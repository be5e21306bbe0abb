package PelsaBex;

/**
 * A table of a FROM clause, with its alias and the join that brings in the table after it.
 */
public class TableReference
{
    private String name;
    private String alias;
    /**
     * Null until setJoin is called; the join brings in the table that follows this one.
     */
    private JoinClause join;
    private Expression criteria;
    private PivotData pivot;

    /**
     * Criteria, pivot and join start as null and are set later, only from within the package.
     */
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

    // The conjuncts of the WHERE that name only this table's columns (null for none), once pulled out.
    public Expression getCriteria() {
        return criteria;
    }

    void setCriteria(Expression criteria) {
        this.criteria = criteria;
    }

    // The PIVOT clause after the table, or null.
    public PivotData getPivot() {
        return pivot;
    }

    void setPivot(PivotData pivot) {
        this.pivot = pivot;
    }

    void setJoin(JoinClause join) {
        this.join = join;
    }
}
