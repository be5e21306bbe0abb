package PelsaBex;

/**
 * The kinds of statement the engine runs.
 */
public enum StatementType
{
    /**
     * CACHE comes only from SqlStatement.setCache.
     */
    SELECT, INSERT, UPDATE, DELETE, EXECUTE, CACHE
}
