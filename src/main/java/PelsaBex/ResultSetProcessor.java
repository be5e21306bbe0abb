package PelsaBex;

/**
 * Works on the columns of a result before it is handed out.
 */
public interface ResultSetProcessor
{
    /**
     * May change the columns; any exception it throws goes to the caller.
     */
    void process(ResultSetInfo resultset) throws Exception;
}
