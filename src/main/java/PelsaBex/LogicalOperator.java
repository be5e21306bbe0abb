package PelsaBex;

/**
 * The operators that join criteria.
 */
public enum LogicalOperator
{
    /**
     * Not uses only the left operand; the right one is never evaluated.
     */
    And, Or, Not
}
