/*
 * Script statement for the continue keyword, built like the break statement. The constructor takes
 * the name resolved from the element and fails on any attribute. execute sets the line, enters the
 * context, then always throws a ContinueSignal, with leave in a finally block so enter and leave
 * stay paired.
 */
package PelsaBex;

public class ContinueStatement implements ScriptStatement
{
  private StatementElement element;
  private String name = null;

  static final Keyword KEYWORD =
    new Keyword("continue", "rsb:continue", "api:continue", "arc:continue");

  public ContinueStatement(StatementElement element) throws ScriptSyntaxException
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
      throw new ContinueSignal(this.element);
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
