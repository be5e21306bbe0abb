package PelsaBex;

/**
 * A conditional statement of a script: it compares an attribute of an item with a value, and runs the
 * statements inside it when the comparison holds. The operator is "equals" or "equalsignorecase".
 */
abstract class Rule implements ScriptStatement
{
	protected StatementElement statement;
	protected Object expression;
	protected AttributeRef attr;
	protected AttributeRef item;
	protected AttributeRef value;
	protected String action;
	protected String operator;

	public abstract String getRuleName();

	protected boolean holds(ScriptContext context) throws DataException
	{
		// A null item name gives the script's input item.
		CallbackParams target = context.getItem(item == null ? null : item.evaluate(context));
		String actual = target.get(attr.evaluate(context));
		String expected = value.evaluate(context);
		// A missing attribute compares as the empty string.
		if (actual == null)
			actual = "";
		// Any operator other than equalsignorecase compares exactly.
		return operator.equals("equalsignorecase") ? actual.equalsIgnoreCase(expected) : actual.equals(expected);
	}

	@Override
	public void execute(ScriptContext context) throws DataException
	{
		context.setLine(statement.line);
		// Left in finally, so the running stack stays balanced when a break, continue or error
		// passes through.
		context.enter(this);
		try
		{
			// The body is compiled from the element each time the rule holds.
			if (holds(context))
				ScriptBlock.run(ScriptBlock.compile(statement), context);
		}
		finally
		{
			context.leave(this);
		}
	}
}
