/*
 * An unchecked exception that carries an integer error code next to its message. The constructors
 * that wrap a cause take the code, and for the one-argument form the message, from the cause when
 * it is a ConfigException. Otherwise they use code 700 and a message prefixed "System error: ".
 */
package PelsaBex;

public class ConfigException extends RuntimeException
{
  private int errorCode = 0;

  public static String messageOf(Throwable t)
  {
    return t.getMessage();
  }

  private static int codeOf(Throwable t)
  {
    if (t instanceof ConfigException)
    {
      return ((ConfigException)t).getErrorCode();
    }
    else
    {
      // 700 is the code given to any cause that is not a ConfigException.
      return 700;
    }
  }

  private static String describe(Throwable t)
  {
    if (t instanceof ConfigException)
    {
      return ((ConfigException)t).getMessage();
    }
    else
    {
        return "System error: " + messageOf(t);
    }
  }
  
  public ConfigException(Throwable cause, int errorCode, String message)
  {
    super(message, cause);
    this.errorCode = errorCode;
  }

  public ConfigException(int errorCode, String message)
  {
    this (null, errorCode, message);
  }

  public ConfigException(String message)
  {
    // The code defaults to 0 when none is given.
    this (0, message);
  }

  public ConfigException(Throwable cause, String message)
  {
    this (cause, codeOf(cause), message);
  }

  public ConfigException(Throwable cause)
  {
    // An IOException with message "x" as the cause gives the message "System error: x" and the
    // code 700.
    this (cause, describe(cause));
  }

  public int getErrorCode()
  {
    return this.errorCode;
  }
}
