package PelsaBex;

/**
 * A select item computed by an operator, such as a || b.
 */
public class ComputedColumn extends AliasedColumn
{
    public ComputedColumn(BinaryExpression expression, String alias) {
        // Only a binary expression can be given as this column's expression.
        super(expression, alias);
    }
}
