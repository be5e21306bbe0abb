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
        if (expr instanceof ColumnReference) {
            try {
                resolver.indexOf(((ColumnReference) expr).getTable(), ((ColumnReference) expr).getName());
            } catch (DataException ex) {
                throw new VisitException(ex.getMessage());
            }
        }
    }

    @Override
    public void visitLeave(Expression expr, VisitKey key) {
    }

    @Override
    public void visitError(Expression expr, VisitKey key, VisitException e) throws VisitException {
        throw e;
    }
}
