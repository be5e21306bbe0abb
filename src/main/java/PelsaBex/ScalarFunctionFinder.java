/*
 * Checks a query by walking its expressions with this visitor, setting a flag when any visited
 * expression is a FunctionCall. The flag is reset on each call, so one finder can check several
 * queries. Only a SelectStatement has its select list and ORDER BY walked; any other statement is
 * checked on its criteria alone.
 */
package PelsaBex;

/**
 * Finds whether a query calls a scalar function anywhere: in its select list, WHERE or ORDER BY.
 */
public class ScalarFunctionFinder implements ExpressionVisitor
{
    private DataManager connection;
    private Parameters parameters;
    private boolean found;

    public ScalarFunctionFinder(DataManager connection, Parameters parameters) {
        this.connection = connection;
        this.parameters = parameters;
    }

    public boolean containsScalarFunction(SqlStatement query) throws VisitException {
        found = false;
        if (query instanceof SelectStatement) {
            for (AliasedColumn item : ((SelectStatement) query).getSelectList()) {
                item.accept(this, VisitKey.ROOT);
            }
            for (SortColumn sort : ((SelectStatement) query).getOrderBy()) {
                sort.getExpression().accept(this, VisitKey.ROOT);
            }
        }
        if (query.getCriteria() != null) {
            query.getCriteria().accept(this, VisitKey.ROOT);
        }
        return found;
    }

    @Override
    public void visitEnter(Expression expr, VisitKey key) {
        // The |= keeps the flag true once set, so nodes visited later cannot clear it.
        found |= expr instanceof FunctionCall;
    }

    @Override
    public void visitLeave(Expression expr, VisitKey key) {
    }

    @Override
    public void visitError(Expression expr, VisitKey key, VisitException e) throws VisitException {
        throw e;
    }
}
