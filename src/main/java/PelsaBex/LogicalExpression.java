/*
 * Evaluates a boolean operator node by evaluating its children left to right and combining their
 * results as SQL does, where null means unknown.
 */
package PelsaBex;

/**
 * AND, OR and NOT over criteria, with SQL's three-valued logic (NULL is unknown).
 */
public class LogicalExpression extends Expression
{
    private LogicalOperator operator;
    private Expression left;
    private Expression right;

    public LogicalExpression(LogicalOperator operator, Expression left, Expression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public LogicalOperator getOperator() {
        return operator;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }

    @Override
    public ColumnType resolveType(Resolver resolver) {
        return new ColumnType(java.sql.Types.BOOLEAN, 5);
    }

    @Override
    protected Expression[] getChildren() {
        return new Expression[] { left, right };
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) throws Exception {
        Boolean a = (Boolean) left.evaluate(resolver, row);
        // NOT looks at the left operand only and keeps unknown as unknown.
        if (operator == LogicalOperator.Not) {
            return a == null ? null : !a;
        }
        // A deciding left value, FALSE for AND or TRUE for OR, returns at once without evaluating
        // the right side.
        if (operator == LogicalOperator.And ? Boolean.FALSE.equals(a) : Boolean.TRUE.equals(a)) {
            return a;
        }
        Boolean b = (Boolean) right.evaluate(resolver, row);
        if (operator == LogicalOperator.And ? Boolean.FALSE.equals(b) : Boolean.TRUE.equals(b)) {
            return b;
        }
        // Neither side decided: AND of TRUE and null gives null, and AND of TRUE and TRUE gives
        // TRUE.
        return a == null || b == null ? null : b;
    }
}
