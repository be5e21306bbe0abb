package PelsaBex;

import java.util.Map;

/**
 * The state of one JDBC connection: the connection's properties and schemas (ApiConnection), its
 * log (Logfile, Verbosity) and the SQL engine its statements run in.
 */
public class DataManager extends ApiConnection
{
    // The most rows a trial may read; set only for OEM keys that carry one.
    public int trialRowsLimit = 0;

    private EventLogger logger;
    /**
     * The shared context that createQueryContext(true) hands out.
     */
    private QueryContext queryContext = new QueryContext(this);

    public DataManager(Map<?, ?> props) {
        super(props);
        String logfile = getProperty("Logfile");
        // Without a Logfile there is no logger, and every log call below does nothing.
        if (!OAuthUtils.isNullOrEmpty(logfile)) {
            logger = new EventLogger(logfile, new ClientSettings(this).getVerbosity());
        }
    }

    public QueryContext getQueryContext() {
        return queryContext;
    }

    // The connection's query context (shared), or a new one.
    public QueryContext createQueryContext(boolean shared) {
        return shared ? queryContext : new QueryContext(this);
    }

    public void log(int level, LogCategory category, String pattern, Object... args) {
        if (logger != null) {
            logger.logMessage(level, category, pattern, args);
        }
    }

    // The connection's logger, or null when no Logfile is set.
    public EventLogger getLogger() {
        return logger;
    }

    public void log(String message, int level) {
        if (logger != null) {
            logger.logMessage(level, LogCategory.GENERAL, "{0}", message);
        }
    }

    public void setProperty(String name, Object value) {
        // Null stays null rather than becoming the text "null" that String.valueOf would give.
        setProperty(name, value == null ? null : String.valueOf(value));
    }

    public int getIntProperty(String name, int def) {
        try {
            // A value that cannot be read gives the default instead of an error.
            return OAuthUtils.getInt(getProperty(name), def);
        } catch (DataException ex) {
            return def;
        }
    }

    // Reads Sys_Connect, whose script asks the service who the connection is.
    public void testConnection() throws Exception {
        // Runs on the shared context with no parameters, and any failure reaches the caller.
        queryContext.execute(queryContext.prepare("SELECT * FROM Sys_Connect"), new Object[0], 0);
    }
}
