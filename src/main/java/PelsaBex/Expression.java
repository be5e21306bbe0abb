package PelsaBex;

/**
 * A node of a parsed expression. It is evaluated against the current row of a cursor, and visited
 * with its sub-expressions.
 */
public abstract class Expression
{
    public abstract Object evaluate(Resolver resolver, Cursor row) throws Exception;

    /**
     * Subclasses whose value needs no row override this; by default nothing is constant.
     */
    public boolean isConstant() throws Exception {
        return false;
    }

    // The value of a constant expression (literals, parameters and what is computed from them).
    public StringHolder evaluate() throws DataException {
        try {
            // The check comes first because a constant is evaluated with no resolver and no row.
            if (!isConstant()) {
                throw new DataException("Expression", "A constant value is needed here.");
            }
            return new StringHolder(evaluate(null, null));
        } catch (DataException ex) {
            // Engine errors pass through as they are; only other failures are wrapped.
            throw ex;
        } catch (Exception ex) {
            throw new DataException(ex);
        }
    }

    // The type of the expression's values; what is not known before it is computed is text.
    public ColumnType resolveType(Resolver resolver) throws Exception {
        return new ColumnType(java.sql.Types.VARCHAR, 2000);
    }

    protected Expression[] getChildren() {
        return new Expression[0];
    }

    /**
     * Enter and leave are always paired, even when a child's visit throws; that error goes to
     * visitError and the remaining children are not visited.
     */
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
