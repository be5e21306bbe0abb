/*
 * Wraps one As2Session, loads its default settings at construction, and relays every session event
 * to an optional As2Listener. The session is built with this client as its event handler, so
 * session callbacks arrive in the on* methods here. Those methods forward an event only when a
 * listener was given. Settings are read back through getSetting, which turns the session's
 * ProtocolException into a ConfigException.
 */
package PelsaBex;

/**
 * A simple AS2 Client
 * 
 */
public class As2Client implements As2EventHandler
{
    /**
     * Created in the constructor and never replaced, so every getSetting call and every event goes
     * through the same session.
     */
    private As2Session session = null;
    /**
     * May be null; then every event received by this client is dropped.
     */
    private As2Listener listener = null;

    /**
     * Constructs the AS2Client.
     */
    public As2Client()
    {
        // Delegates with no listener, so events reaching this client go nowhere.
        this(null);

    }

    /**
     * Constructs the AS2Client.
     *
     * @param listener the listener to be notified of events.
     */
    public As2Client(As2Listener listener)
    {
        // A null handle makes the three-argument constructor pass this client itself as the
        // session's handle.
        this(listener, null);

    }

    /**
     * Constructs the AS2Client.
     *
     * @param listener       the listener to be notified of events.
     * @param listenerHandle the handle given to the session; this client is used when it is null.
     */
    public As2Client(As2Listener listener, Object listenerHandle)
    {
        this.listener = listener;

        // initialize the default settings
        try
        {
            // The client is the event handler and, when no handle is given, also the handle.
            session = new As2Session(this, listenerHandle == null ? this : listenerHandle);
            // The flag is raised while the defaults are applied and lowered after the try block,
            // whether or not a setter failed.
            session.initializing = true;
            // If any setter throws ProtocolException, the catch swallows it and every setter after
            // it is skipped, so those defaults are not applied.
            session.setSignData(false);
            session.setServerUrl("");
            session.setRemoteId("");
            session.setVersion("1.0");
            session.setMessageFormat(0);
            session.setEncryptionAlgorithm("3DES");
            session.setEncryptionCert("");
            session.setMdnOptions("signed-receipt-protocol=optional, pkcs7-signature; signed-receipt-micalg=optional, sha-256");
            session.setRecipientEmail("");
            session.setRecipientUrl("");
            session.setRequestMdn(true);
            session.setCertPassword("");
            session.setCertUser("");
            session.setContentType("");
            session.setDigestAlgorithm("sha-256");
            session.setTimeout(0);
            session.setRetryCount(3);
            session.setCertificateUrl("");
            session.setRetryInterval(60);
            session.setLocalId("");
        }
        catch (ProtocolException ignored)
        {
        }
        // Runs even after a swallowed ProtocolException, so the session is not left in the
        // initializing state.
        session.initializing = false;
    }

    /**
     * Retrieve the setting.
     *
     * @param settingName The AS2 setting name to retrieve.
     */
    public String getSetting(String settingName)
    {
        try
        {
            return session.getSetting(settingName);
        }
        catch (ProtocolException e)
        {
            // The checked ProtocolException is wrapped, so callers of getSetting only ever see
            // ConfigException.
            throw new ConfigException(e);
        }
    }

    @Override
    public void onTextEvent(String schema, int eventID, String text)
    {
        // Every forwarding method repeats this null check; without it, a client built with no
        // listener would throw NullPointerException on its first event.
        if (listener != null)
            listener.onTextEvent(schema, eventID, text);
    }

    @Override
    public void onMessageReceived(String localID, String remoteID, boolean retVal, long receivedSize, String fileName)
    {
        if (listener != null)
            listener.onMessageReceived(localID, remoteID, retVal, receivedSize, fileName);
    }

    @Override
    public void onProgress(int arg)
    {
        if (listener != null)
            listener.onProgress(arg);

    }

    @Override
    public void onStatus(int code, String status)
    {
        if (listener != null)
            listener.onStatus(code, status);

    }

    @Override
    public void onPayload(String listenerHandle, byte[] buffer)
    {
        if (listener != null)
            listener.onPayload(listenerHandle, buffer);

    }

    @Override
    public void onError(int statusCode, String description)
    {
        if (listener != null)
            listener.onError(statusCode, description);

    }

    @Override
    public void onSignedData(byte[] dataBuffer, String listenerHandle, String version, String type, boolean[] flags)
    {
        if (listener != null)
            listener.onSignedData(dataBuffer, listenerHandle, version, type, flags);
    }

    @Override
    public void onNotice(String status)
    {
        if (listener != null)
            listener.onNotice(status);
    }

    @Override
    public void onCode(int statusCode)
    {
        if (listener != null)
            listener.onCode(statusCode);

    }

    @Override
    public void onBlock(int countEntries, long blockSize, int flags, byte[] userData)
    {
        if (listener != null)
            listener.onBlock(countEntries, blockSize, flags, userData);

    }

}
