package PelsaBex;

/** Base request handler implementation. */
public abstract class AbstractRequestHandler<R, P> implements TreeVisitor<R, P> {
    /**
     * Constructor.
     *
     * @param payload the request payload object.
     */
    protected AbstractRequestHandler(final P payload) {
        // initialize runs from the base constructor, before any subclass field initializers or
        // constructor body, so implementations must not rely on subclass fields.
        init(payload);
    }

    /**
     * Implementor extension point for requests. You should not usually call
     * this method directly, use {@link #visit(RequestNode, Object)} instead.
     *
     * @param request the request object.
     * @param payload the request payload object
     * @return the instance representing the response if applicable.
     * @throws Exception on any I/O error or unexpected web service invocation error.
     */
    protected abstract R handleRequest(RequestNode<P> request, P payload)
                    throws Exception;

    /**
     * Implementor extension point for responses. You should not usually
     * call this method directly, use {@link #visit(RequestNode, Object)} instead.
     *
     * @param response the response object.
     * @param payload the response payload object.
     * @return the object representing the response if applicable.
     * @throws Exception on any I/O error or unexpected web service invocation error.
     */
    protected abstract R handleResponse(TreeNode2<P> response, P payload)
                    throws Exception;

    /**
     * Initialize the handler once on creation. Implemented by subclasses.
     *
     * @param payload the request payload object.
     */
    protected abstract void initialize(final P payload);

    /**
     * Invokes the request handler, rethrowing any exception.
     *
     * @param request the Web service request to handle.
     * @param payload the request payload, supplied by the transport.
     * @return the handler result object if applicable.
     */
    private R invokeWithPayload(final RequestNode<P> request, final P payload)
                    throws Exception {
        try {
            return handleRequest(request, payload);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Dispatches a Web service response to the handler method.
     *
     * @param response the Web service response.
     * @param payload the response payload object.
     * @return the handler result object if applicable.
     */
    private R dispatch(final TreeNode2<P> response, final P payload)
                    throws Exception {
        try {
            return handleResponse(response, payload);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * A null operation is taken as a response and handed to handleResponse; otherwise the node
     * goes to handleRequest. Exceptions from either handler reach the caller unchanged.
     */
    @Override
    public R visit(final RequestNode<P> invocation, final P payload)
                    throws Exception {
        // A message without an operation is handled as a response.
        if (invocation.getOperation() == null) {
            // Invocations without an operation must also be TreeNode2 instances, or this cast
            // throws ClassCastException.
            return dispatch((TreeNode2<P>)invocation, payload);
        }
        if (invocation instanceof RequestNode<?>) {
            return invokeWithPayload(invocation, payload);
        }
        return null;
    }

    /**
     * Initialize the handler on creation once. Subclasses should not attempt to override this method.
     *
     * @param payload the request payload object.
     */
    private void init(final P payload) {
        // Called once per instance, only from the constructor.
        initialize(payload);
    }
}
