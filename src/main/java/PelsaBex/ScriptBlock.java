/*
 * Turns script elements into statements and runs them. create maps an element's kind through the
 * Registry display names to a break, continue, equals rule or ScriptBlock; compile does this for
 * each child; run executes a list in order. A ScriptBlock compiles its children when it is built,
 * except info, whose body stays empty. execute records the line and enters the context's running
 * stack, leaving it in finally so an exception or signal still unwinds it.
 */
package PelsaBex;

import java.util.List;
import java.util.Vector;

/**
 * The statements of the script language other than break, continue and the rules: rsb:script (a block,
 * which runs only for its method if it names one), rsb:info (the schema, not run), rsb:set (sets an
 * attribute of an item), rsb:call (runs an operation, then its body once for each row the operation
 * emits) and rsb:push (hands an item, or each row of an operation, on to the statement).
 */
class ScriptBlock implements ScriptStatement
{
  private StatementElement element;
  private String kind;
  private Vector<ScriptStatement> body;

  private ScriptBlock(StatementElement element, String kind) throws DataException
  {
    this.element = element;
    this.kind = kind;
    this.body = kind.equals("info") ? new Vector<ScriptStatement>() : compile(element);
  }

  static ScriptStatement create(StatementElement element) throws DataException
  {
    // An unregistered kind fails while the tree is being compiled, before any statement of it has
    // run.
    String kind = Registry.getDisplayNames().get(element.getKind());
    if (kind == null)
      throw new ScriptSyntaxException(element.getKind(), "Unknown script element " + element.getKind() + ".", element);
    if (kind.equals("break"))
      return new BreakStatement(element);
    if (kind.equals("continue"))
      return new ContinueStatement(element);
    if (kind.equals("equals"))
      return new EqualsRule(element);
    return new ScriptBlock(element, kind);
  }

  static Vector<ScriptStatement> compile(StatementElement element) throws DataException
  {
    Vector<ScriptStatement> statements = new Vector<ScriptStatement>();
    for (StatementElement child : element.getChildren())
      statements.add(create(child));
    return statements;
  }

  static void run(Vector<ScriptStatement> statements, ScriptContext context) throws DataException
  {
    for (ScriptStatement statement : statements)
      statement.execute(context);
  }

  @Override
  public void execute(ScriptContext context) throws DataException
  {
    context.setLine(element.line);
    context.enter(this);
    try
    {
      if (kind.equals("script"))
      {
        String method = element.getAttribute("method");
        // A block without a method attribute runs for every method. With a null context method,
        // equalsIgnoreCase is false, so blocks bound to a method are skipped.
        if (method == null || method.equalsIgnoreCase(context.getMethod()))
          run(body, context);
      }
      else if (kind.equals("set"))
      {
        EvalScope values = context.evaluate(element);
        if (values.get("attr") == null)
          throw new ScriptSyntaxException(element.getKind(), element.getKind() + " needs an attr attribute.", element);
        String value = (String) values.get("value");
        // A missing value is stored as an empty string, and a missing item name sets the attribute
        // on the input item.
        context.getItem((String) values.get("item")).set((String) values.get("attr"), value == null ? "" : value);
      }
      else if (kind.equals("push"))
      {
        EvalScope values = context.evaluate(element);
        if (values.get("op") != null)
        {
          for (CallbackParams row : context.call((String) values.get("op")))
            context.push(row);
        }
        else
          context.push(context.getItem((String) values.get("item")));
      }
      else if (kind.equals("call"))
      {
        EvalScope values = context.evaluate(element);
        if (values.get("op") == null)
          throw new ScriptSyntaxException(element.getKind(), element.getKind() + " needs an op attribute.", element);
        // The output attribute wins over out. With neither, each row is bound as _out, so the body
        // reads it as _out.attr.
        String output = (String) (values.get("output") != null ? values.get("output") : values.get("out"));
        List<CallbackParams> rows = context.call((String) values.get("op"));
        for (CallbackParams row : rows)
        {
          context.setItem(output == null ? "_out" : output, row);
          try
          {
            // A break from the body stops looping over the rows and a continue moves on to the
            // next row. Both are caught here, so neither leaves this call.
            run(body, context);
          }
          catch (BreakSignal signal)
          {
            break;
          }
          catch (ContinueSignal signal)
          {
            continue;
          }
        }
      }
    }
    finally
    {
      context.leave(this);
    }
  }
}
