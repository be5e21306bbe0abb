/*
 * Walks an expression tree and stops the walk with a VisitException at the first qualified column
 * the resolver cannot find; other nodes are not checked.
 */
package PelsaBex;

/**
 * Checks, before a query reads its rows, that every column its expressions name exists.
 */
class ColumnChecker implements ExpressionVisitor
{
    private Resolver resolver;

    ColumnChecker(Resolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void visitEnter(Expression expr, VisitKey key) throws VisitException {
        if (expr instanceof QualifiedColumn) {
            QualifiedColumn column = (QualifiedColumn) expr;
            // A failure inside the lookup becomes a VisitException that keeps only its message, so
            // the walk's caller sees one exception type; the unknown-column exception passes
            // through unchanged.
            try {
                if (resolver.find(column.getSchema(), column.getName()) < 0) {
                    throw new VisitException("Unknown column " + column.appendTo(new StringBuilder()) + ".");
                }
            } catch (VisitException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new VisitException(ex.getMessage());
            }
        }
    }

    @Override
    public void visitLeave(Expression expr, VisitKey key) {
    }

    @Override
    public void visitError(Expression expr, VisitKey key, VisitException e) throws VisitException {
        // Rethrowing ends the walk at the first reported error.
        throw e;
    }
}
