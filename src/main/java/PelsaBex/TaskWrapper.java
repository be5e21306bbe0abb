package PelsaBex;

/**
 * An operation handed back to its context to be run again inside it: an operation that finds no wrapper
 * as the context's current task submits itself wrapped, and the context runs it.
 */
public class TaskWrapper
{
    private RequestHandler operation;
    private boolean rerun;

    public TaskWrapper(RequestHandler operation, boolean rerun) {
        this.operation = operation;
        this.rerun = rerun;
    }

    /**
     * Tells whether the context's current task is already a wrapper, so the operation does not
     * submit itself again.
     */
    public static boolean isWrapped(Object task) {
        return task instanceof TaskWrapper;
    }

    public RequestHandler getOperation() {
        return operation;
    }

    public boolean isRerun() {
        return rerun;
    }
}
