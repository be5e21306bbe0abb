package PelsaBex;

/**
 * Raised by rsb:break: the loop around it ends.
 */
public class BreakSignal extends DataException
{
  final StatementElement element;

  public BreakSignal(StatementElement element)
  {
    // Both the message and the code are the tag name.
    super("rsb:break", "rsb:break");
    this.element = element;
  }
}
