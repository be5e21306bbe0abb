package PelsaBex;

/**
 * How a table joins the one before it; NONE for the first table.
 */
public enum JoinType
{
    /**
     * Ordinals follow this order; a constant added anywhere but the end shifts them.
     */
    NONE, INNER, LEFT, RIGHT, FULL
}
