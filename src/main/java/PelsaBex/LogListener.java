package PelsaBex;

/**
 * Receives the events of an HTTP exchange: its status, headers and data (kind 0 is what was sent, kind 1
 * what came back), and the other events of the session. Every event is optional.
 */
public interface LogListener
{
    /**
     * A listener may set elements of a boolean array it is passed; the caller holds the same array
     * and sees the change.
     */
    default void onSignedData(byte[] certificate, String subject, String issuer, String status, boolean[] accept) { }

    default void onFlags(String name, boolean[] flags) { }

    default void onHeader(String header, String value) { }

    default void onElementStart(String name, int index, String namespace) { }

    default void onElementEnd(String name, String namespace, String prefix, String text, String path, boolean empty) { }

    default void onAttribute(int index, String name) { }

    default void onText(int index, String text) { }

    default void onData(int kind, long position, int flags, byte[] data) { }

    default void onComment(String text) { }

    default void onStatus(int code, String message) { }

    default void onNamespace(String prefix, int index, String uri) { }

    default void onAttributeValue(int index, String name, String value) { }

    default void onStart(int index) { }

    default void onCode(int code) { }
}
