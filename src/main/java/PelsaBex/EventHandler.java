package PelsaBex;

/**
 * Handles an event raised with the state of its source and the event's arguments.
 */
public interface EventHandler
{
	/**
	 * A DataException thrown here goes back to whoever raised the event.
	 */
	void handle(Object state, Object args) throws DataException;
}
