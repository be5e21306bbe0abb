package PelsaBex;

/**
 * A script element that is written wrongly or used where it cannot be, with the line it is on.
 */
public class ScriptSyntaxException extends DataException
{
  private StatementElement element;

  public ScriptSyntaxException(String name, String message, StatementElement element)
  {
    // The line goes into the message itself; a null element adds nothing.
    super(name, message + (element == null ? "" : " (line " + element.line + ")"));
    this.element = element;
  }

  public StatementElement getElement()
  {
    return element;
  }
}
