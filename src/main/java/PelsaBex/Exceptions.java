package PelsaBex;

/**
 * Makes any failure the engine's error.
 */
public class Exceptions
{
    public static DataException wrap(Exception ex) {
        // An engine error passes through unchanged, so it is never wrapped twice.
        return ex instanceof DataException ? (DataException) ex : new DataException(ex);
    }
}
