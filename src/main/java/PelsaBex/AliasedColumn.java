package PelsaBex;

/**
 * An item of a select list: an expression and the name it is given (AS alias).
 */
public class AliasedColumn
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
}
