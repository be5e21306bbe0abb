package PelsaBex;

/**
 * An attribute value of a rule: text with [name] references to the current items.
 */
class AttributeRef
{
	private KeywordValue text;

	public AttributeRef(String text, StatementElement statement) throws ScriptSyntaxException
	{
		this.text = new KeywordValue(text, statement);
	}

	public String evaluate(ScriptContext context) throws DataException
	{
		// The text must evaluate to a String, or the cast fails.
		return (String) text.evaluate(context);
	}
}
