package PelsaBex;

public interface ExpressionVisitor {
    /**
     * Called before visiting an expression's sub-expressions.
     *
     * @param expr the expression on which this node is being visited.
     * @param key  the key.
     * @throws VisitException
     */
    void visitEnter(Expression expr, VisitKey key) throws VisitException;

    /**
     * Called after visiting an expression's sub-expressions.
     *
     * @param expr the expression on which this node is being visited.
     * @param key  the key.
     * @throws VisitException
     */
    void visitLeave(Expression expr, VisitKey key) throws VisitException;

    /**
     * Receives the VisitException raised for expr; its signature lets it rethrow to the caller.
     */
    void visitError(Expression expr, VisitKey key, VisitException e) throws VisitException;
}
