/*
 * Evaluates and types a node with two operand expressions. evaluate computes both children for the
 * row and returns null when either result is null. CONCAT joins the text forms of the two results.
 * The arithmetic operators convert both results to BigDecimal and pass the result through
 * ValueConverter.narrow. resolveType gives the result type without evaluating anything, and
 * isConstant holds only when both children are constant.
 */
package PelsaBex;

import java.math.BigDecimal;

/**
 * A value operator with two operands: || joins text, + - * / % compute numbers. NULL gives NULL.
 */
public class BinaryExpression extends Expression
{
    private OperatorKind operator;
    private Expression left;
    private Expression right;

    public BinaryExpression(OperatorKind operator, Expression left, Expression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public OperatorKind getOperator() {
        return operator;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }

    @Override
    protected Expression[] getChildren() {
        return new Expression[] { left, right };
    }

    // Text for ||; for arithmetic the wider type of the operands.
    @Override
    public ColumnType resolveType(Resolver resolver) throws Exception {
        // CONCAT is typed VARCHAR of size 2000 without resolving either child.
        if (operator == OperatorKind.CONCAT) {
            return new ColumnType(java.sql.Types.VARCHAR, 2000);
        }
        ColumnType a = left.resolveType(resolver);
        ColumnType b = right.resolveType(resolver);
        // When TypeRules.isWider(a.type, b.type) is true, the right operand's type is returned;
        // otherwise, ties included, the left's.
        return TypeRules.isWider(a.type, b.type) ? b : a;
    }

    @Override
    public boolean isConstant() throws Exception {
        return left.isConstant() && right.isConstant();
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) throws Exception {
        Object a = left.evaluate(resolver, row);
        Object b = right.evaluate(resolver, row);
        // Both sides are always evaluated before this check, even when the left is already null.
        if (a == null || b == null) {
            return null;
        }
        if (operator == OperatorKind.CONCAT) {
            return ValueConverter.toText(a) + ValueConverter.toText(b);
        }
        BigDecimal x = ValueConverter.toDecimal(a);
        BigDecimal y = ValueConverter.toDecimal(b);
        switch (operator) {
            case PLUS: return ValueConverter.narrow(x.add(y));
            case MINUS: return ValueConverter.narrow(x.subtract(y));
            case MULTIPLY: return ValueConverter.narrow(x.multiply(y));
            // Divides to 10 decimal places, rounding HALF_UP, then drops zeros. For example, 1/3
            // gives 0.3333333333 and 6/3 gives 2. A zero divisor makes BigDecimal throw
            // ArithmeticException.
            case DIVIDE: return ValueConverter.narrow(x.divide(y, 10, java.math.RoundingMode.HALF_UP).stripTrailingZeros());
            // Every operator not listed above takes this branch. BigDecimal.remainder keeps the
            // dividend's sign, so -7 and 3 give -1.
            default: return ValueConverter.narrow(x.remainder(y));
        }
    }
}
