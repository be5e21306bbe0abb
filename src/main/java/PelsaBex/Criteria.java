/*
 * A WHERE criterion that evaluates its left expression once and then branches on the operator:
 * IS_NULL tests that value, IN builds a sorted set of the list's non-null values, and any other
 * operator hands the left value and the first listed value to the resolver's comparator. Results
 * follow SQL three-valued logic, and negation flips only a non-null result.
 */
package PelsaBex;

import java.sql.Types;
import java.util.List;

/**
 * A criterion of a WHERE clause: a comparison of an expression with a value, a value list (IN), a
 * pattern (LIKE) or NULL (IS NULL), possibly negated. Its result is TRUE, FALSE or NULL (unknown).
 */
public class Criteria extends Expression
{
    private Expression left;
    private ComparisonOperator operator;
    private List<Expression> values;
    private boolean negated;

    public Criteria(Expression left, ComparisonOperator operator, List<Expression> values, boolean negated) {
        this.left = left;
        this.operator = operator;
        this.values = values;
        this.negated = negated;
    }

    public Expression getLeft() {
        return left;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }

    public List<Expression> getValues() {
        return values;
    }

    public boolean isNegated() {
        return negated;
    }

    @Override
    public ColumnType resolveType(Resolver resolver) {
        return new ColumnType(java.sql.Types.BOOLEAN, 5);
    }

    @Override
    protected Expression[] getChildren() {
        // Left comes first, then the values in order, so x IN (1, 2) gives [x, 1, 2].
        Expression[] children = new Expression[values.size() + 1];
        children[0] = left;
        for (int i = 0; i < values.size(); i++) {
            children[i + 1] = values.get(i);
        }
        return children;
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) throws Exception {
        Object value = left.evaluate(resolver, row);
        Boolean result;
        if (operator == ComparisonOperator.IS_NULL) {
            result = value == null;
        } else if (operator == ComparisonOperator.IN) {
            // The set is keyed as VARCHAR when the left value is a String, and by the SET type's
            // code otherwise.
            SortedNodeMap set = new SortedNodeMap(value instanceof String ? Types.VARCHAR : DataTypes.SET.type.getCode(), resolver.getContext());
            boolean listHasNull = false;
            for (Expression e : values) {
                Object v = e.evaluate(resolver, row);
                if (v == null) {
                    listHasNull = true;
                } else {
                    set.add(new CodedTreeNode(v));
                }
            }
            // For example, 3 IN (1, NULL) is not found and the list holds a null, so the result is
            // null; 3 IN (1, 2) is FALSE; a null left value is always null.
            result = value == null ? null : set.contains(new CodedTreeNode(value)) ? Boolean.TRUE : listHasNull ? null : Boolean.FALSE;
        } else {
            // Only the first value is used here, so the list needs at least one entry.
            result = resolver.getComparator().matches(value, values.get(0).evaluate(resolver, row), operator);
        }
        // A null result stays null, so NOT on an unknown result stays unknown.
        return result == null ? null : result != negated;
    }
}
