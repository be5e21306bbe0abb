/*
 * Session that registers itself as the writer's log listener on attach and clears the listener on
 * detach. It forwards each log record's full byte array to the base session's write at the
 * record's level, dropping the timestamp and process id.
 */
package PelsaBex;

public class OAuthSessionHandler extends BaseSession implements LogListener {

    @Override
    protected void attachListener(SessionWriter writer) {
        writer.setLogListener(this);
    }

    @Override
    protected void detachListener(SessionWriter writer) {
        writer.setLogListener((LogListener) null);
    }

    @Override
    public void onData(int level, long timeStamp, int processId, byte[] data) {
        super.write(level, data, 0, data.length);
    }
}
