package PelsaBex;

/**
 * Visits the nodes of a query tree.
 */
public interface NodeVisitor
{
    void visit(QueryNode node) throws Exception;
}
