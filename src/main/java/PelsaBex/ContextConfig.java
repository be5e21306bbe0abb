package PelsaBex;

/**
 * The context a query runs in: the connection, and the converter of its values.
 */
public class ContextConfig
{
    private ApiConnection connection;
    private ValueConverter converter = new ValueConverter();

    public ContextConfig(ApiConnection connection) {
        this.connection = connection;
    }

    public ApiConnection getConnection() {
        return connection;
    }

    public ValueConverter getConverter(boolean strict) {
        return converter;
    }
}
