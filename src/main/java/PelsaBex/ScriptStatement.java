package PelsaBex;

/**
 * A statement of a script, made from its element and run in a ScriptContext.
 */
public interface ScriptStatement
{
  /**
   * Rule and ScriptBlock pair context.enter with leave in finally; new statements must too.
   */
  void execute(ScriptContext context) throws DataException;
}
