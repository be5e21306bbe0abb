package PelsaBex;

/**
 * The context a query runs in: the connection, the statement, and the converter of its values.
 */
public class ContextConfig
{
    private ApiConnection connection;
    private ValueConverter converter = new ValueConverter();

    private SqlStatement statement;

    /**
     * Built this way, the context has no statement, and getStatement returns null.
     */
    public ContextConfig(ApiConnection connection) {
        this.connection = connection;
    }

    public ContextConfig(ApiConnection connection, SqlStatement statement) {
        this.connection = connection;
        this.statement = statement;
    }

    // The statement the query runs, and the log of its connection (null when it keeps none).
    public SqlStatement getStatement() {
        return statement;
    }

    public EventLogger getLogger() {
        // Only a DataManager connection gives a logger; any other gives null.
        return connection instanceof DataManager ? ((DataManager) connection).getLogger() : null;
    }

    /**
     * The logger must not be null; the message is logged at level 5 under QUERY.
     */
    static void log(String message, EventLogger logger) {
        logger.logMessage(5, LogCategory.QUERY, "{0}", message);
    }

    public ApiConnection getConnection() {
        return connection;
    }

    public ValueConverter getConverter(boolean strict) {
        // The same converter is returned whatever strict is.
        return converter;
    }
}
