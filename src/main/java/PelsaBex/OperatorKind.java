package PelsaBex;

/**
 * The operators of value expressions.
 */
public enum OperatorKind
{
    CONCAT, PLUS, MINUS, MULTIPLY, DIVIDE, MODULO
}
