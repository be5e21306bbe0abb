package PelsaBex;

/**
 * How HTTP requests of an operation are made: the timeout (connection property Timeout, seconds; 0 is
 * none), and the session that records the traffic in the connection's log when its Verbosity is 3 or more.
 */
public class ConnectionOptions
{
    private int timeout;
    private BaseSession trafficLog;

    public ConnectionOptions(int timeout, BaseSession trafficLog) {
        this.timeout = timeout;
        this.trafficLog = trafficLog;
    }

    public static ConnectionOptions fromConfig(ConfigMap context) throws DataException {
        // Timeout is read from the operation's input item, not from its settings.
        int timeout = OAuthUtils.getInt(context.get("Timeout"), 0);
        BaseSession trafficLog = null;
        Object connection = context.getObject("connection");
        // Only a DataManager connection can log; any other connection never gets a traffic log.
        if (connection instanceof DataManager) {
            EventLogger logger = ((DataManager) connection).getLogger();
            // With no logger, or a verbosity below 3, the traffic log stays null.
            if (logger != null && logger.getVerbosity() >= 3) {
                // A new session is made on each call, tied to the connection's logger.
                trafficLog = new OAuthSessionHandler();
                trafficLog.setLogger(logger);
            }
        }
        return new ConnectionOptions(timeout, trafficLog);
    }

    public int getTimeout() {
        return timeout;
    }

    public BaseSession getTrafficLog() {
        return trafficLog;
    }
}
