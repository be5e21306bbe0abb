package PelsaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Runs a table or procedure script for one statement: it keeps the script's items (the input item and
 * the rows of calls by their output names), calls operations through the OperationRegistry, collects the
 * rows that rsb:push hands on, and evaluates the keywords of script elements.
 */
public class ScriptContext implements KeywordEvaluator
{
  private ApiConnection connection;
  private Object query;
  private String method;
  private CallbackParams input;
  private HashMap<String, CallbackParams> items = new HashMap<String, CallbackParams>();
  private List<CallbackParams> pushed = new ArrayList<CallbackParams>();
  private int line;
  private int source;
  private Vector<ScriptStatement> running = new Vector<ScriptStatement>();
  /**
   * The base scope made in the constructor is the parent of the first scope pushed, so
   * getParentScope always has one then.
   */
  private Vector<EvalScope> scopes = new Vector<EvalScope>();
  private EvalScope emitted;
  private PageProvider pageProvider = new PageProvider();

  public ScriptContext(ApiConnection connection, Object query)
  {
    this.connection = connection;
    this.query = query;
    scopes.add(new EvalScope());
  }

  // Runs the script of a table or procedure with its inputs. The script's rsb:script blocks with a
  // method run only for that method (GET, POST, MERGE, DELETE); a null method runs the rest only.
  public List<CallbackParams> run(String name, String method, CallbackParams inputs) throws DataException
  {
    return run(StatementElement.parse(connection.getScript(name)), method, inputs);
  }

  public List<CallbackParams> run(StatementElement script, String method, CallbackParams inputs) throws DataException
  {
    this.method = method;
    this.input = inputs;
    // The input item is reachable as "_input" and also by a null or empty item name.
    items.put("_input", inputs);
    try
    {
      ScriptBlock.create(script).execute(this);
    }
    catch (BreakSignal signal)
    {
      // A break outside a call ends the script.
    }
    catch (ContinueSignal signal)
    {
      // A continue reaching the top had no call around it.
      throw new InvalidContinueException(signal.element);
    }
    // The list returned is the one push appends to.
    return pushed;
  }

  // Where an operation leaves the next page's token when its page gave no row to carry it.
  public PageProvider getPageProvider()
  {
    return pageProvider;
  }

  public String getMethod()
  {
    return method;
  }

  public void setLine(int line)
  {
    this.line = line;
  }

  public void enter(ScriptStatement statement)
  {
    running.add(statement);
  }

  public void leave(ScriptStatement statement)
  {
    // Pops the top whatever statement is passed, so enter and leave must nest strictly.
    running.remove(running.size() - 1);
  }

  // The item of that name; no name is the script's input item.
  public CallbackParams getItem(String name) throws DataException
  {
    // Null and empty names both mean the input item.
    CallbackParams item = items.get(name == null || name.length() == 0 ? "_input" : name);
    if (item == null)
      throw new DataException("rsb:item", "No item named " + name + " exists (line " + line + ").");
    return item;
  }

  public void setItem(String name, CallbackParams item)
  {
    items.put(name, item);
  }

  public void push(CallbackParams row)
  {
    pushed.add(row);
  }

  // Runs an operation on a copy of the input item, with the input item as its settings.
  public List<CallbackParams> call(String op) throws DataException
  {
    CallbackParams opInput = new CallbackParams(op);
    // The copy keeps the operation from changing the script's input item.
    opInput.copyFrom(input, true);
    HashMap<String, Object> objects = new HashMap<String, Object>();
    objects.put("connection", connection);
    // SchemaUtils.getTableSchema reads the "connection" object of this map.
    objects.put("query", query);
    // Every call gets the same PageProvider, so a token one call leaves is seen by the next.
    objects.put("PageProvider", pageProvider);
    ConfigMap context = new ConfigMap(input, opInput, objects);
    OperationRegistry.create(op).execute(context);
    // The rows the operation emitted to its context, in order.
    return context.getRows();
  }

  // The element's attributes, with their [name] references evaluated.
  public EvalScope evaluate(StatementElement element) throws DataException
  {
    new KeywordGroup(element).accept(this);
    // After an error this is null, since onError clears it.
    return emitted;
  }

  @Override
  public void setSource(int position)
  {
    source = position;
  }

  @Override
  public void push(KeywordGroup group)
  {
    scopes.add(new EvalScope());
  }

  @Override
  public void pop(KeywordGroup group)
  {
    scopes.remove(scopes.size() - 1);
  }

  @Override
  public void onError(KeywordGroup group, DataException error)
  {
    emitted = null;
  }

  @Override
  public EvalScope getParentScope()
  {
    // Needs at least two scopes, so it holds only between push and pop of a group.
    return scopes.get(scopes.size() - 2);
  }

  @Override
  public EvalScope getScope()
  {
    return scopes.lastElement();
  }

  // A reference is an attribute of the input item, or "item.attr" for an attribute of a named item.
  @Override
  public String lookup(String name) throws DataException
  {
    int dot = name.indexOf('.');
    // "_out.id" with "_out" set gives its id; "a.b" with no item "a", or a leading dot, looks up
    // the whole name on the input item.
    if (dot > 0 && items.containsKey(name.substring(0, dot)))
      return items.get(name.substring(0, dot)).get(name.substring(dot + 1));
    return input.get(name);
  }

  @Override
  public void emit(String displayName, EvalScope values, Object target, Object format, Object options)
  {
    emitted = values;
  }
}
