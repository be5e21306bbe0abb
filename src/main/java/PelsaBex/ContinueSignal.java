package PelsaBex;

/**
 * Raised by rsb:continue: the loop around it goes on with its next row.
 */
public class ContinueSignal extends DataException
{
  final StatementElement element;

  public ContinueSignal(StatementElement element)
  {
    super("rsb:continue", "rsb:continue");
    this.element = element;
  }
}
