package PelsaBex;

/**
 * An event with its arguments, flagged when another handler forwarded it.
 */
public class ScriptEvent
{
	private Object args;
	/**
	 * False until setForwarded marks the event as passed on by another handler.
	 */
	private boolean forwarded = false;

	public ScriptEvent(Object args)
	{
		this.args = args;
	}

	public Object getArgs()
	{
		return args;
	}

	public void setForwarded(boolean forwarded)
	{
		this.forwarded = forwarded;
	}

	public boolean isForwarded()
	{
		return forwarded;
	}
}
