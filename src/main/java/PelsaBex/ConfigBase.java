/*
 * Holds shared byte constants for line endings and separators, plus per-object config and error
 * state. That state is a charset and charset mode, and a pending and a deferred error guarded by a
 * required lock object. A process-wide flag chooses the security API. Text settings are parsed
 * into a name and value by HeaderParameter and then applied or read back through processConfig.
 * Subclasses can hook status reporting through setStatusMessage.
 */
package PelsaBex;

import java.io.File;
import java.util.Locale;

public class ConfigBase
{
  public static final byte[] EMPTY_BYTES = new byte[0];
  public static final char[] EMPTY_CHARS = new char[0];
  public static final byte[] CR_BYTE = new byte[1];
  public static final byte[] LF_BYTE = new byte[1];
  public static final byte[] CRLF_BYTES = new byte[2];
  public static final byte[] DOUBLE_CRLF_BYTES = new byte[4];
  public static String LINE_SEPARATOR;
  public static byte[] LINE_SEPARATOR_BYTES;
  public static String FILE_SEPARATOR;
  public boolean initialized = false;
  protected BooleanFlag state = new BooleanFlag(false);
  protected ConfigException pendingError = null;
  protected ConfigException deferredError = null;
  protected boolean closing = false;
  protected Object syncLock = null;
  /**
   * Static, so changing it through any instance's configure affects every instance; the static
   * block turns it off on a Dalvik VM.
   */
  public static boolean securityApiEnabled = true;
  public static boolean legacyMode = false;
  
  protected ConfigBase(Object lock)
  {
    setSyncObject(lock);
    // The starting charset mode is 1 when the default locale is Japan or Japanese, and 0
    // otherwise.
    setMode(getLocaleCode());
  }
  
  public void setSyncObject(Object lock)
  {
    if (lock == null) {
      // Every synchronized block uses this object, so a null lock is refused up front.
      throw new ConfigException(202, "Synchronization object cannot be null.");
    }
    syncLock = lock;
  }
  
  protected int getLocaleCode()
  {
    Locale locale = Locale.getDefault();
    if ((locale.equals(Locale.JAPAN)) || (locale.equals(Locale.JAPANESE))) {
      return 1;
    }
    return 0;
  }
  
  public void setMode(int mode)
  {
    state.setCharsetMode(mode);
  }
  
  public int getMode()
  {
    return state.getCharsetMode();
  }
  
  public void setCharset(String charset)
  {
    state.setCharset(charset);
  }
  
  public String getCharset()
  {
    return state.getCharset();
  }
  
  public void setError(Exception error)
  {
    synchronized (syncLock)
    {
      if (error == null) {
        pendingError = null;
      } else if (pendingError == null) {
        pendingError = ((error instanceof ConfigException) ? (ConfigException)error : new ConfigException(error));
      }
    }
  }
  
  protected void throwPendingError()
    throws ConfigException
  {
    synchronized (syncLock)
    {
      // The pending error wins. Throwing it leaves deferredError in place for the next call, and
      // each error is cleared by its finally block as it is thrown, so it is reported once.
      if (pendingError != null) {
        try
        {
          throw pendingError;
        }
        finally
        {
          pendingError = null;
        }
      }
      if (deferredError != null) {
        try
        {
          throw deferredError;
        }
        finally
        {
          deferredError = null;
        }
      }
    }
  }
  
  // A property given by name only returns its current value; otherwise the value is applied.
  protected String processConfig(HeaderParameter reader)
    throws ConfigException
  {
    if (reader.matchesName("UsePlatformSecurityAPI"))
    {
      if (reader.isNameOnly()) {
        return "" + securityApiEnabled;
      }
      securityApiEnabled = reader.getBoolean();
    }
    else if (reader.matchesName("UseManagedSecurityAPI"))
    {
      // The managed and platform names read and write the same flag with opposite sense, so
      // setting UseManagedSecurityAPI to true clears securityApiEnabled.
      if (reader.isNameOnly()) {
        return "" + !securityApiEnabled;
      }
      securityApiEnabled = !reader.getBoolean();
    }
    else if ((reader.matchesName("charset")) || (reader.matchesName("encoding")))
    {
      if (reader.isNameOnly()) {
        return getCharset();
      }
      setCharset(reader.getValue());
    }
    else if (reader.matchesName("charsetmode"))
    {
      if (reader.isNameOnly()) {
        return "" + getMode();
      }
      setMode(reader.getInt());
    }
    else
    {
      throw new ConfigException(202, "Unknown config property name \"" + reader.getName() + "\".");
    }
    // Setting a value returns an empty string, while unknown names throw error code 202.
    return "";
  }
  
  public String configure(String setting)
    throws ConfigException
  {
    return processConfig(new HeaderParameter(setting));
  }
  
  public void setErrorStatus(ConfigException error)
  {
    if (error != null) {
      setStatusMessage(error.getErrorCode(), error.getMessage());
    } else {
      // A null error reports code 0 with "OK".
      setStatusMessage(0, "OK");
    }
  }
  
  public void setStatusMessage(int code, String message) {}
  
  static
  {
    CR_BYTE[0] = 13;
    LF_BYTE[0] = 10;
    CRLF_BYTES[0] = 13;
    CRLF_BYTES[1] = 10;
    DOUBLE_CRLF_BYTES[0] = 13;
    DOUBLE_CRLF_BYTES[1] = 10;
    DOUBLE_CRLF_BYTES[2] = 13;
    DOUBLE_CRLF_BYTES[3] = 10;
    // Falls back to CRLF when the property is missing.
    LINE_SEPARATOR = System.getProperty("line.separator", "\r\n");
    LINE_SEPARATOR_BYTES = ByteConversions.toBytes(LINE_SEPARATOR);
    FILE_SEPARATOR = File.separator;
    String vmName = System.getProperty("java.vm.name");
    if ((vmName != null) && (vmName.equalsIgnoreCase("Dalvik"))) {
      securityApiEnabled = false;
    }
  }
}
