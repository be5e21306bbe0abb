package PelsaBex;

/**
 * An error found while visiting an expression tree.
 */
public class VisitException extends DataException
{
    public VisitException(String message) {
        super("Visit", message);
    }
}
