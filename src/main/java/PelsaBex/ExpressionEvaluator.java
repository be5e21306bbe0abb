package PelsaBex;

/**
 * Evaluates a constant expression into a holder.
 */
public class ExpressionEvaluator
{
    public static void evaluate(Expression expression, StringHolder value) throws DataException {
        // An expression that is not constant throws before the holder is touched, leaving it
        // unchanged.
        value.setValue(expression.evaluate().getValue());
    }
}
