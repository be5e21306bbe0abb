/*
 * Script statement for the break keyword: the constructor resolves the keyword name and rejects
 * any attributes, and execute marks the line, enters the context and throws a BreakSignal carrying
 * its element. The finally block makes leave run even though execute never returns normally, so
 * enter and leave stay paired.
 */
package PelsaBex;

public class BreakStatement implements ScriptStatement
{
  private StatementElement element;
  private String name = null;

  static final Keyword KEYWORD = new Keyword("break", "rsb:break", "api:break", "arc:break");

  public BreakStatement(StatementElement element) throws ScriptSyntaxException
  {
    this.element = element;
    this.name = KEYWORD.resolve(element);

    if (element.attributes != null && element.attributes.size() != 0)
    {
      throw new ScriptSyntaxException(this.getName(),
        this.getName() + " should not have any attributes.", this.element);
    }
  }

  @Override
  public void execute(ScriptContext context) throws DataException
  {
    context.setLine(this.element.line);
    context.enter(this);

    try
    {
      throw new BreakSignal(this.element);
    }
    finally
    {
      context.leave(this);
    }
  }

  public String getName()
  {
    return this.name;
  }
}
