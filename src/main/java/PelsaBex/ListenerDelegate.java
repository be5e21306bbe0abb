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
      engine = new ParserEngine(this, (context != null ? context : this));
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
      throw new ProtocolException(ex);
    }
  }

  /**
	 * Forwarded to the listener, if any.
	 */	
  @Override
  public void onBooleans(String attrQname, String attrNumerical, boolean[] bstr)
  {
    if(listener != null)
      listener.onBooleans(attrQname, attrNumerical, bstr);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
	@Override
	public void onInteger(int i, String attrNumerical)
  {
    if (listener != null)
      listener.onInteger(i, attrNumerical);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
	@Override
	public void onBytes(String attrBytes, byte[] s)
  {
    if (listener != null)
      listener.onBytes(attrBytes, s);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
	@Override
	public void onStrings(String attrQname, String wv1, String attrNumerical, String wv2)
  {
    if (listener != null)
      listener.onStrings(attrQname, wv1, attrNumerical, wv2);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
	@Override
	public void onStringsAndBytes(String attrQname, String wv1, String attrNumerical, byte[] wv2)
  {
    if (listener != null)
      listener.onStringsAndBytes(attrQname, wv1, attrNumerical, wv2);
  }

	/**
	 * Forwarded to the listener, if any.
	 */
  @Override
  public void onMixed(byte[] attrNumerical, String attrQname, String attrWv2, 
                       String attrWv1, boolean[] bstr)
  {
    if (listener != null)
      listener.onMixed(attrNumerical, attrQname, attrWv2, attrWv1, bstr);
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
