package PelsaBex;

/**
 * Applies a simplification rule to an expression of a tree.
 */
public class TreeRewriter
{
    public static Expression rewrite(Expression node, Expression root, SimplificationRule rule) {
        return rule.appliesTo(node, root) ? rule.simplify(node, root) : node;
    }
}
