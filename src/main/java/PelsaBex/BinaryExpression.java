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

    @Override
    public boolean isConstant() throws Exception {
        return left.isConstant() && right.isConstant();
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) throws Exception {
        Object a = left.evaluate(resolver, row);
        Object b = right.evaluate(resolver, row);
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
            case DIVIDE: return ValueConverter.narrow(x.divide(y, 10, java.math.RoundingMode.HALF_UP).stripTrailingZeros());
            default: return ValueConverter.narrow(x.remainder(y));
        }
    }
}
