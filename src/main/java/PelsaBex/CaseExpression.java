/*
 * Evaluates a SQL CASE expression for one row, either by matching an operand against each WHEN
 * value or by testing each WHEN condition in turn. The chosen value is then converted to a result
 * type. resolveType picks that type from the WHEN clauses and the ELSE branch and caches it, and
 * evaluate uses it for every non-null result. When the expression is part of an aggregate,
 * evaluate skips the branches and reads the already computed value from the cursor.
 */
package PelsaBex;

import java.util.List;

/**
 * CASE expression.
 *
 * Supports both SIMPLE CASE expressions and SEARCHED CASE expressions
 */
final class CaseExpression extends ColumnExpression {

    private final Expression caseOperand;
    private final List<WhenClause> whenClauses;
    private final Expression elseExpression;
    /**
     * Set by resolveType on its first call and reused afterwards; null until then.
     */
    private ColumnType resultType;

    public CaseExpression(FunctionCall table, Expression caseOperand, List<WhenClause> whenClauses, Expression elseExpression) {
        super(table, "CASE", null);
        this.caseOperand = caseOperand;
        this.whenClauses = whenClauses;
        this.elseExpression = elseExpression;
    }

    /**
     * Returns null whenever no branch yields a value, so conversion only runs on non-null results.
     */
    @Override
    public Object evaluate(Resolver resolver, Cursor resultset) throws Exception {

        if (analyze(resolver).isAggregate()) {
            // Aggregated values are read from the result set
            TableMetadata at = resolver.findColumn(column);
            if (at == null) {
                throw ErrorFactory.create("Formula", "Unable to find the '{0}' column in the ResultSet.", new Object[]{column.getAlias()});
            }

            return resultset.getValue(at.getIndex());
        }

        Object out = evaluateCase(resolver, resultset);

        if (out == null) {
            return null;
        }

        ColumnType ct = resolveType(resolver);
        return resolver.getConverter().convert(out, ct.type, ct.length, null);
    }

    /**
     * Starts from the first WHEN clause's type and moves to a later clause's type whenever
     * TypeRules.isWider(current, candidate) holds, then applies the same test once to the ELSE
     * type. An empty WHEN list throws instead of returning a type. The answer is cached, so the
     * resolver passed to later calls has no effect.
     */
    @Override
    public ColumnType resolveType(Resolver resolver) throws Exception {
        if (resultType == null) {
            ColumnType selected = null;
            for (int i = 0; i < whenClauses.size(); i++) {
                WhenClause whenExpression = whenClauses.get(i);
                ColumnType wt = whenExpression.resolveType(resolver);

                if (selected == null) {
                    selected = wt;
                } else {
                    if (TypeRules.isWider(selected.type, wt.type)) {
                        selected = wt;
                    }
                }
            }

            if (selected != null) {
                resultType = selected;
            } else {
                throw ErrorFactory.create("Formula", "Unable to read the WHEN expression.", new Object[0]);
            }

            if (elseExpression != null) {
                ColumnType elt = elseExpression.resolveType(resolver);
                if (TypeRules.isWider(resultType.type, elt.type)) {
                    resultType = elt;
                }
            }
        }

        return resultType;
    }

    /**
     * Reports constant only when the operand (if any) and every WHEN clause are constant and an
     * ELSE expression exists and is constant; without an ELSE it always returns false.
     */
    @Override
    public boolean isConstant() throws Exception {
        // A simple CASE's operand is read for each row too.
        if (caseOperand != null && !caseOperand.isConstant()) {
            return false;
        }

        for (int i = 0; i < whenClauses.size(); i++) {
            WhenClause when = whenClauses.get(i);
            if (!when.isConstant()) {
                return false;
            }
        }

        if (elseExpression != null) {
            if (elseExpression.isConstant()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Branches are tried in list order and the first match wins. For a simple CASE the operand is
     * evaluated once per call and compared with each WHEN value through the resolver's comparator
     * using EQUAL. Example: operand 2 with WHEN 1, WHEN 2, WHEN 2 returns the second clause's
     * result and never evaluates the third.
     */
    private Object evaluateCase(Resolver resolver, Cursor rs) throws Exception {

        boolean simpleCase = (caseOperand != null);
        Object tocheck = null;

        if (simpleCase) {
            tocheck = caseOperand.evaluate(resolver, rs);
        }

        if (whenClauses != null) {
            for (int i = 0; i < whenClauses.size(); i++) {
                WhenClause when = whenClauses.get(i);

                if (simpleCase) {
                    Object whenValue = when.getCondition().evaluate(resolver, rs);
                    boolean equals = resolver.getComparator().matches(tocheck, whenValue, ComparisonOperator.EQUAL);

                    if (equals) {
                        return when.getResult().evaluate(resolver, rs);
                    }
                } else {
                    // In a searched CASE the clause tests its own condition and signals a miss by
                    // returning the WhenClause.NO_MATCH object, which is checked by identity.
                    Object result = when.evaluate(resolver, rs);
                    if (WhenClause.NO_MATCH != result) {
                        return result;
                    }
                }
            }
        }

        if (elseExpression != null) {
            return elseExpression.evaluate(resolver, rs);
        }

        // With no matching branch and no ELSE, the result is null.
        return null;
    }
}
