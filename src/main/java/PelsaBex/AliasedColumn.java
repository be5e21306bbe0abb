package PelsaBex;

/**
 * An item of a select list: an expression and the name it is given (AS alias). Its value is its
 * expression's.
 */
public class AliasedColumn extends Expression
{
    private Expression expression;
    private String alias;

    public AliasedColumn(Expression expression, String alias) {
        this.expression = expression;
        this.alias = alias;
    }

    public Expression getExpression() {
        return expression;
    }

    public boolean hasAlias() {
        return alias != null;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) throws Exception {
        return expression.evaluate(resolver, row);
    }

    @Override
    public ColumnType resolveType(Resolver resolver) throws Exception {
        return expression.resolveType(resolver);
    }

    @Override
    protected Expression[] getChildren() {
        return new Expression[] { expression };
    }
}
