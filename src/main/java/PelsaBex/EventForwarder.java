package PelsaBex;

public class EventForwarder implements ruc
{
	private sce listener = null;

	public EventForwarder(sce listener)
    {
		this.listener = listener;
  	}

	public void a(suc state,vuc args) throws vce
	{
      if (listener != null)
		{
           avc event = new avc(args);
           event.c(true);
           listener.a(event);
		}
	}
}
