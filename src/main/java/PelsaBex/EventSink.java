package PelsaBex;

/**
 * Receives a component's events: their type and text.
 */
public interface EventSink
{
    /**
     * Declares no checked exception, unlike EventHandler and EventTarget.
     */
    void onEvent(int type, String text);
}
