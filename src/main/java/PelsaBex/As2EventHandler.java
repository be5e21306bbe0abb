/*
 * Declares the callbacks through which an AS2 session reports text, transfer progress, status,
 * payloads and errors to whoever listens.
 */
package PelsaBex;

/**
 * The events of an AS2 session.
 */
public interface As2EventHandler
{
    /**
     * As2Session calls this with schema "AS2", event ID 0 and "Name=value" text for each setting
     * changed while it is not initializing.
     */
    void onTextEvent(String schema, int eventID, String text);

    void onMessageReceived(String localID, String remoteID, boolean retVal, long receivedSize, String fileName);

    void onProgress(int percent);

    void onStatus(int code, String status);

    void onPayload(String listenerHandle, byte[] buffer);

    void onError(int statusCode, String description);

    void onSignedData(byte[] dataBuffer, String listenerHandle, String version, String type, boolean[] flags);

    void onNotice(String status);

    void onCode(int statusCode);

    void onBlock(int countEntries, long blockSize, int flags, byte[] userData);
}
