package PelsaBex;

/**
 * The rows a result provider gives for a query, and whether they come from the cache.
 */
public class QueryResult
{
    private Cursor cursor;
    /**
     * False until setCached(true) is called.
     */
    private boolean cached;

    public QueryResult(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }
}
