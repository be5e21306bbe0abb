package PelsaBex;

/**
 * Tells whether a table's schema must be cached first: when the connection's cache has no table for it.
 */
public class SchemaCache
{
    public static boolean isRequired(QueryContext context, TableReference table) {
        // The cache holds each table under its name plus CACHE_SUFFIX.
        return context.getConnection().getDatabase().getColumns(table.getName() + QueryContext.CACHE_SUFFIX) == null;
    }
}
