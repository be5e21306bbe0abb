/*
 * Wraps each event's args in a ScriptEvent marked as forwarded and passes it to the listener. With
 * no listener the event is dropped, and state is never read.
 */
package PelsaBex;

public class EventForwarder implements EventHandler
{
	private EventTarget listener = null;

	public EventForwarder(EventTarget listener)
    {
		this.listener = listener;
  	}

	public void handle(Object state,Object args) throws DataException
	{
      if (listener != null)
		{
           ScriptEvent event = new ScriptEvent(args);
           event.setForwarded(true);
           listener.onEvent(event);
		}
	}
}
