package PelsaBex;

/**
 * The part of a statement that a query-tree node stands for.
 */
public class ContextElement
{
    private SqlStatement statement;

    public ContextElement(SqlStatement statement) {
        this.statement = statement;
    }

    public SqlStatement getStatement() {
        return statement;
    }
}
