package PelsaBex;

/**
 * A node of a parsed expression. It is evaluated against the current row of a cursor, and visited
 * with its sub-expressions.
 */
public abstract class Expression
{
    public abstract Object evaluate(Resolver resolver, Cursor row) throws Exception;

    public boolean isConstant() throws Exception {
        return false;
    }

    protected Expression[] getChildren() {
        return new Expression[0];
    }

    public void accept(ExpressionVisitor visitor, VisitKey key) throws VisitException {
        visitor.visitEnter(this, key);
        try {
            for (Expression child : getChildren()) {
                if (child != null) {
                    child.accept(visitor, VisitKey.OPERAND);
                }
            }
        } catch (VisitException e) {
            visitor.visitError(this, key, e);
        }
        visitor.visitLeave(this, key);
    }
}
