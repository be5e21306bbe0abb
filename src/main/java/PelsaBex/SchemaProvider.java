package PelsaBex;

/**
 * Gives the schemas of tables and procedures by name.
 */
public interface SchemaProvider
{
    /**
     * Procedures are looked up here by name as well as tables.
     */
    TableSchema getTableSchema(String name) throws DataException;
}
