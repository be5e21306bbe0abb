package PelsaBex;

/**
 * An operation that a script calls by name (rsb:call op="..").
 */
public interface RequestHandler
{
    void execute(ConfigMap context) throws DataException;

    /**
     * The name a script's call uses to pick this handler.
     */
    String getName();
}
