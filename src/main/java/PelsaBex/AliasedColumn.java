package PelsaBex;

/**
 * An item of a select list: an expression and the name it is given (AS alias). Its value is its
 * expression's; its name is the alias, else the name of the column it is.
 */
public class AliasedColumn extends ColumnNode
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
    public String getName() {
        // With an alias, the alias; without one, a column reference keeps its column's name and
        // any other expression gets null. For example, "price AS p" is named p, "price" is named
        // price, and "price * 2" has no name.
        return hasAlias() || !(expression instanceof QualifiedColumn) ? alias : ((QualifiedColumn) expression).getName();
    }

    @Override
    public String getSource() {
        // Only a plain column reference has a source, the schema it names; computed items have
        // none.
        return expression instanceof QualifiedColumn ? ((QualifiedColumn) expression).getSchema() : null;
    }

    // A select item is declared with no options of its own.
    @Override
    public ColumnOptions getOptions() {
        return null;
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
        // The expression is the only child, so a visit reaches the columns it uses.
        return new Expression[] { expression };
    }
}
