package PelsaBex;

/**
 * WHEN condition THEN result, a branch of CASE. Evaluated on its own (searched CASE) it gives the
 * result when the condition holds, else NO_MATCH.
 */
public class WhenClause
{
    public static final Object NO_MATCH = new Object();

    private Expression condition;
    private Expression result;

    public WhenClause(Expression condition, Expression result) {
        this.condition = condition;
        this.result = result;
    }

    public Expression getCondition() {
        return condition;
    }

    public Expression getResult() {
        return result;
    }

    public Object evaluate(Resolver resolver, Cursor row) throws Exception {
        return Boolean.TRUE.equals(condition.evaluate(resolver, row)) ? result.evaluate(resolver, row) : NO_MATCH;
    }

    public ColumnType resolveType(Resolver resolver) throws Exception {
        return result.resolveType(resolver);
    }

    public boolean isConstant() throws Exception {
        return condition.isConstant() && result.isConstant();
    }
}
