package PelsaBex;

/**
 * Makes the statement-layer statement for SQL: a CacheTableStatement for CACHE, else a DsiStatement. The
 * options are the most rows the statement reads (0 for all).
 */
public class StatementFactory
{
    public DsiStatement create(DataManager connection, int options, String sql) throws DataException {
        // The SQL is parsed once; its type alone picks the class, and both classes get the same
        // row limit.
        SqlStatement query = connection.getQueryContext().prepare(sql);
        return query.getType() == StatementType.CACHE ? new CacheTableStatement(connection, query, options) : new DsiStatement(connection, query, options);
    }
}
