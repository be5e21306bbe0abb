package PelsaBex;

/**
 * Visits the nodes of a tree; each node is visited after its children, with the tree's payload.
 */
public interface TreeVisitor<R, P>
{
    R visit(RequestNode<P> node, P payload) throws Exception;
}
