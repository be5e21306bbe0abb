package PelsaBex;

/**
 * Where a visited expression stands: at the root of a clause, or as an operand of another expression.
 */
public enum VisitKey
{
    ROOT, OPERAND
}
