package PelsaBex;

/**
 * The options a query runs with: the most rows it returns (0 for no limit), or the query to prepare.
 */
public class QueryOptions
{
    private int maxRows;
    private SqlStatement query;
    private java.util.Map<String, String> properties;

    public QueryOptions(int maxRows) {
        this.maxRows = maxRows;
    }

    // The options of a query to prepare: the query and the properties it runs with (the rest are defaults).
    public QueryOptions(SqlStatement query, java.util.Map<String, String> properties, Object format, Object collation) {
        // maxRows stays 0, so a query built this way has no row limit.
        this.query = query;
        this.properties = properties;
    }

    public SqlStatement getQuery() {
        return query;
    }

    public int getMaxRows() {
        return maxRows;
    }
}
