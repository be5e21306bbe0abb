package PelsaBex;

/**
 * An expression that stands for a column of the result, such as CASE: the select item it is, named
 * by the function form it was written in (its alias), and whether it is an aggregate, whose value is
 * read from the result rather than computed.
 */
public abstract class ColumnExpression extends Expression
{
    protected AliasedColumn column;
    private boolean aggregate;

    protected ColumnExpression(FunctionCall function, String name, Object options) {
        // The function's alias takes precedence; the name is used when there is no function or it
        // has no alias.
        column = new AliasedColumn(this, function == null || function.getAlias() == null ? name : function.getAlias());
        // Judged as a one-item select list; without a function the expression is never an
        // aggregate.
        aggregate = function != null && SelectListUtils.isAggregateOnly(java.util.Arrays.asList(new AliasedColumn(function, null)));
    }

    public ColumnExpression analyze(Resolver resolver) {
        return this;
    }

    public boolean isAggregate() {
        return aggregate;
    }
}
