/*
 * Builds an equality rule from a script statement: each attribute is matched by name,
 * case-insensitively, and stored as an attribute reference or a plain string, and an unknown name
 * aborts with a syntax error. Both attr and value are required. The case attribute chooses between
 * the case-sensitive and case-insensitive operator.
 */
package PelsaBex;

import java.util.Enumeration;

class EqualsRule extends Rule
{
	static final Keyword names = new Keyword(
		"equals",
		"rsb:equals",
		"api:equals",
		"arc:equals",
		"equal"
	);
	
	private String ruleName = null;
	
	public EqualsRule(StatementElement statement)
	throws ScriptSyntaxException
	{
		super();
		
		this.statement = statement;
		// The resolved alias is kept so that errors and getRuleName report the name the script
		// actually used.
		ruleName = names.resolve(statement);
		this.expression = null;

		int n = 0;
		String sCase = null;
		for (Enumeration e=this.statement.attributes.elements(); e.hasMoreElements(); n++) 
		{
			final QualifiedAttribute qa = (QualifiedAttribute)e.nextElement();
			final String qname = qa.getName();
			final String qvalue = qa.getValue();
			
			if (qname.equalsIgnoreCase("attr"))
				attr = new AttributeRef(qvalue, this.statement);
			else
			if (qname.equalsIgnoreCase("action"))
				action = qvalue;
			else
			if (qname.equalsIgnoreCase("item"))
				item = new AttributeRef(qvalue, this.statement);
			else
			if (qname.equalsIgnoreCase("value"))
				value = new AttributeRef(qvalue, this.statement);
			else
			if (qname.equalsIgnoreCase("case"))
				sCase = qvalue;
			else
				throw new ScriptSyntaxException(
					ruleName, 
					"Unknown attribute "+qname+".", 
					this.statement
				);
		}

		// Only "ignore" or "insensitive", in any letter case, switch the comparison; any other
		// case value leaves it case sensitive.
		operator = "equals"; // Case sensitive.
		
		// Check case sensitive rule.
		if (sCase != null )
			if (sCase.equalsIgnoreCase("ignore") ||
				sCase.equalsIgnoreCase("insensitive"))
				operator = "equalsignorecase";
		
		// Checked after the loop, so attributes may appear in any order; item and action stay
		// optional.
		if (attr == null ||
			value == null )
			throw new ScriptSyntaxException(
				ruleName, 
				"Attribute 'attr' and 'value' must be specified for "
				+ruleName+".", 
				this.statement
			);
		
	}
	
	@Override
	public String getRuleName()
	{
		return ruleName;
	}
	
}
