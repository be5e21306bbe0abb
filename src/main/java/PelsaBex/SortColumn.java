package PelsaBex;

/**
 * An item of ORDER BY: the expression and its direction.
 */
public class SortColumn
{
    private Expression expression;
    /**
     * True for DESC; otherwise ascending, the ORDER BY default.
     */
    private boolean descending;

    public SortColumn(Expression expression, boolean descending) {
        this.expression = expression;
        this.descending = descending;
    }

    public Expression getExpression() {
        return expression;
    }

    public boolean isDescending() {
        return descending;
    }
}
