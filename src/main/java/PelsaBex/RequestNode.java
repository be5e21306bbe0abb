package PelsaBex;

/**
 * A tree element handed to a handler: one that carries an operation is a request, one without is a
 * response to be handled.
 */
public interface RequestNode<P> extends TreeElement<P>
{
    /**
     * Null for a response to be handled; otherwise the operation requested.
     */
    Object getOperation();
}
