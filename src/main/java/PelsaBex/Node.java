package PelsaBex;

/**
 * A node of a query tree, which can be copied.
 */
public interface Node
{
    /**
     * clone is public here, unlike Object's protected one, so any node can be copied through this
     * interface.
     */
    Object clone();
}
