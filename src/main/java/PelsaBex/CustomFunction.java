package PelsaBex;

/**
 * A scalar SQL function: its name and what it computes from its argument values.
 */
public interface CustomFunction
{
    String getName();

    /**
     * The signature declares Exception, so any exception, checked or not, may come out of a call.
     */
    Object evaluate(Object[] args) throws Exception;
}
