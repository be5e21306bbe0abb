package PelsaBex;

/**
 * The options a query runs with: the most rows it returns (0 for no limit).
 */
public class QueryOptions
{
    private int maxRows;

    public QueryOptions(int maxRows) {
        this.maxRows = maxRows;
    }

    public int getMaxRows() {
        return maxRows;
    }
}
