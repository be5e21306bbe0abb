/*
 * Rewrites a tree of nested binary CONCAT operations, possibly wrapped in a computed column, into
 * one flat CONCAT function call whose arguments are the leaf operands in left-to-right order.
 * collectTerms both tests whether a tree qualifies and gathers its leaves. simplify then passes
 * each leaf through TreeRewriter with this same rule, so concatenations inside a leaf are handled
 * too. An alias on the wrapping column is carried over to the new call.
 */
package PelsaBex;

/**
 * Flattens nested CONCAT expressions into a single CONCAT function call.
 */
final class ConcatSimplifier implements SimplificationRule {

    /**
     * Checks whether the expression is a chain of CONCAT operations.
     */
    @Override
    public boolean appliesTo(Expression left,

            Expression right) {

        // True only if every BinaryExpression reached in the chain uses the CONCAT operator.
        return collectTerms(left, null); /* null terms means don't collect anything */
    }

    /**
     * Recurses into BinaryExpression operands and adds any other operand as a leaf. Example: (a
     * CONCAT b) CONCAT c yields terms [a, b, c]. A non-CONCAT operator anywhere makes the whole
     * result false, although leaves found before it may already be in terms.
     */
    private boolean collectTerms(Expression expr, NodeList<Expression> terms) {
        BinaryExpression cexpr = null;

        if (expr instanceof ComputedColumn) {
            cexpr = (BinaryExpression) ((ComputedColumn) expr).getExpression();
        } else if (expr instanceof BinaryExpression) {
            cexpr = (BinaryExpression) expr;
        } else {
            return false;
        }

        if (cexpr.getOperator() != OperatorKind.CONCAT) {
            return false;
        }

        boolean ae = true;
        if (cexpr.getLeft() instanceof BinaryExpression) {
            ae = collectTerms(cexpr.getLeft(), terms);
        } else {
            if (terms != null) {
                terms.add(cexpr.getLeft());
            }
        }

        boolean be = true;
        if (cexpr.getRight() instanceof BinaryExpression) {
            be = collectTerms(cexpr.getRight(), terms);
        } else {
            if (terms != null) {
                terms.add(cexpr.getRight());
            }
        }

        return ae && be;
    }

    @Override
    public Expression simplify(Expression left,

            Expression right) {
        // Unwraps the column and simplifies its inner expression; the same wrapper object is
        // returned when that expression comes back unchanged.
        if (left instanceof ComputedColumn) {
            AliasedColumn ce = (AliasedColumn) left;
            BinaryExpression cexpr = (BinaryExpression) ce.getExpression();

            Expression ret = simplify(cexpr, ce);

            if (ret == cexpr) {
                return ce;
            }

            if (ce.hasAlias() && ret instanceof FunctionCall) {
                // Rebuilds the call with the column's alias so the output name is kept after
                // flattening.
                ret = new FunctionCall(((FunctionCall) ret).getName(), ce.getAlias(), ((FunctionCall) ret).getArguments());
            }

            return ret;
        }

        NodeList terms = new NodeList();
        boolean simplify = collectTerms(left, terms);

        if (simplify) {
            for (int i = 0; i < terms.size(); i++) {
                Expression ex = (Expression) terms.get(i);
                // Each leaf goes through TreeRewriter with this rule, and only changed leaves
                // replace the stored term.
                Expression me = TreeRewriter.rewrite(ex, left, this);

                if (me != ex) {
                    terms.set(i, me);
                }
            }

            return new FunctionCall("CONCAT", terms);
        }

        // A tree that does not qualify is returned untouched, and any partly collected terms are
        // dropped.
        return left;
    }
}
