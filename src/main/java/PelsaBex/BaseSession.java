package PelsaBex;

import java.nio.charset.StandardCharsets;

/**
 * Records the traffic of HTTP exchanges in a connection's log: it listens to a SessionWriter for the
 * length of a request. Data of kind 0 is what was sent, of kind 1 what came back.
 */
public abstract class BaseSession
{
    private EventLogger logger;

    public void setLogger(EventLogger logger) {
        this.logger = logger;
    }

    protected abstract void attachListener(SessionWriter writer);

    protected abstract void detachListener(SessionWriter writer);

    public void attach(SessionWriter writer) {
        attachListener(writer);
    }

    public void detach(SessionWriter writer) {
        detachListener(writer);
    }

    /**
     * Level 0 logs as Request and any other level as Response. Bytes are decoded as UTF-8. Nothing
     * is logged until a logger is set.
     */
    protected void write(int level, byte[] buffer, int offset, int length) {
        if (logger != null) {
            logger.logMessage(3, LogCategory.GENERAL, "{0}:\n{1}", level == 0 ? "Request" : "Response",
                new String(buffer, offset, length, StandardCharsets.UTF_8));
        }
    }
}
