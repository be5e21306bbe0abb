package PelsaBex;

/**
 * The base of tree nodes: the parent, and a visit that goes through the node's children first. A
 * node carries no operation, so handlers take it as a response.
 */
public abstract class AbstractTreeElement<P> implements RequestNode<P>
{
    private TreeElement<P> parent;

    protected AbstractTreeElement(TreeElement<P> parent) {
        this.parent = parent;
    }

    @Override
    public TreeElement<P> getParent() {
        return parent;
    }

    @Override
    public Object getOperation() {
        return null;
    }

    @Override
    public <R> void accept(TreeVisitor<R, P> visitor) throws Exception {
        visitChildren(visitor);
    }

    protected abstract <R> void visitChildren(TreeVisitor<R, P> visitor) throws Exception;
}
