package PelsaBex;

/**
 * How the next table joins: the join type and the ON condition.
 */
public class JoinClause
{
    /**
     * NONE for the first table of a FROM clause.
     */
    private JoinType joinType;
    private Expression condition;

    public JoinClause(JoinType joinType, Expression condition) {
        this.joinType = joinType;
        this.condition = condition;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public Expression getCondition() {
        return condition;
    }
}
