package PelsaBex;

/**
 * Receives the events that an EventForwarder hands on.
 */
public interface EventTarget
{
	/**
	 * A DataException thrown here reaches the forwarder that handed the event on.
	 */
	void onEvent(ScriptEvent event) throws DataException;
}
