package PelsaBex;

/**
 * A rewrite of an expression into a simpler one that gives the same value.
 */
public interface SimplificationRule
{
    boolean appliesTo(Expression node, Expression root);

    /**
     * Returns the rewritten expression, which must give the same value as node.
     */
    Expression simplify(Expression node, Expression root);
}
