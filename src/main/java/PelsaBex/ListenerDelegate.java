package PelsaBex;

/**
 * Parser callback implementation that forwards every callback
 * to an optional listener.
 */
public class ListenerDelegate implements ParserCallback
{
  private ParserEngine engine = null;
  private ParserListener listener = null;
  
  public ListenerDelegate()
  {
    // With no listener, convert still runs the engine, but every callback is dropped.
    this(null);
  }
  
  public ListenerDelegate(ParserListener listener)
  {
    this(listener, null);
  }
  
  public ListenerDelegate(ParserListener listener, Object context)
	{
    this.listener = listener;     
	  try
	  {
      // A null context makes this delegate the engine's context.
      engine = new ParserEngine(this, (context != null ? context : this));
      // The engine's setup runs with initializing raised, and the flag is lowered afterwards.
      engine.initializing = true;
      engine.setValidating(false);
      engine.setPrefix("");
      engine.setNamespace("");
      engine.setEncoding("");
      engine.setBaseUri("");
      engine.setLogging(false);
	  }
    catch (ProtocolException ex) {}
	  engine.initializing = false;
	}
  
	public String convert(String s)
  {
    try
    {
      return engine.process(s);
    }
    catch (ProtocolException ex)
    {
      // ProtocolException is unchecked here, since convert declares no throws; the original
      // exception is wrapped in a new one.
      throw new ProtocolException(ex);
    }
  }

  /**
	 * Forwarded to the listener, if any.
	 */	
  @Override
  public void onEndDocument(String name, String elementCount, boolean[] wellFormed)
  {
    // Every callback is a no-op when no listener was given.
    if(listener != null)
      listener.onEndDocument(name, elementCount, wellFormed);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
	@Override
	public void onEndElement(int depth, String name)
  {
    if (listener != null)
      listener.onEndElement(depth, name);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
	@Override
	public void onComment(String kind, byte[] text)
  {
    if (listener != null)
      listener.onComment(kind, text);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
	@Override
	public void onStartElement(String name, String namespaceUri, String localName, String prefix)
  {
    if (listener != null)
      listener.onStartElement(name, namespaceUri, localName, prefix);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
	@Override
	public void onAttribute(String name, String namespaceUri, String localName, byte[] value)
  {
    if (listener != null)
      listener.onAttribute(name, namespaceUri, localName, value);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
  @Override
  public void onProcessingInstruction(byte[] data, String target, String attrWv2, 
                       String attrWv1, boolean[] bstr)
  {
    if (listener != null)
      listener.onProcessingInstruction(data, target, attrWv2, attrWv1, bstr);
  }

	/**
	 * Forwarded to the listener, if any.
	 * @param s Found text.
	 */
	@Override
	public void onText(String s)
  {
    if (listener != null)
      listener.onText(s);
  }
}
