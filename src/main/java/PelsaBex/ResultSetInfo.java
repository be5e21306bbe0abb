package PelsaBex;

/**
 * The columns of a result, and the columns as a processor maps them.
 */
public class ResultSetInfo
{
    public TableMetadata[] columns;
    /**
     * The columns after a ResultSetProcessor has worked on them.
     */
    public TableMetadata[] mappedColumns;
}
