package PelsaBex;

/**
 * QualifiedColumn is an instance of {@link BaseColumn}, which represents
 * a column with the source table and schema. 
 * 
 */
public class QualifiedColumn extends BaseColumn{
	
	/**
	 * Creates a new instance of the {@code QualifiedColumn} class.
	 */
	public QualifiedColumn(ColumnNode column, PlanOperator owner,
			ColumnInfo info){
		this(column, column.getExpression(), column.getName(), info, 
			column.getSource(), null, owner);
		ColumnOptions options = column.getOptions();
		if (options != null){
			TableMetadata properties = options.getMetadata();
			if (properties != null){
				// Only the exact string "true" marks a pseudo column. Without options or metadata,
				// the flag is left as the base set it.
				setPseudoColumn(OAuthUtils.areEqual(
					properties.getProperty("IsPseudoColumn"), "true"));				
			}
		}
	}
	

	/**
	 * Creates a new instance of the {@code QualifiedColumn} class.
	 */
	protected QualifiedColumn(ColumnSpec spec) throws Exception{
		// Used by copy(). Besides the fields the primary constructor takes, it also carries the
		// pseudo flag, label and details.
		this(spec.getNode(), spec.getParent(), spec.getName(), spec.getInfo(), 
		spec.getTable(), spec.getSchema(), spec.getDriver());
		setPseudoColumn(spec.isPseudo());
		setLabel(spec.getLabel());
		setDetails(spec.getExtra());			
	}
	
	/**
	 * Primary internal constructor.
	 */
	protected QualifiedColumn(Expression source, 
			Expression parent, final String name, ColumnInfo info, 
			final String table, final String schema, PlanOperator parentDriver){
		super(source, parent, name, info, table, schema, parentDriver);		
	}
	
	@Override
	public void update(ColumnSpec node) throws Exception{
		// A hidden spec leaves the column unchanged.
		if (node.isHidden()){
			return;
		}
		// The merge uses the current name and info before they are replaced below, and only when
		// the driver is the same instance.
		if (getDriver() == node.getDriver()){
			ColumnUtils.merge(getName(), getInfo());
		}
		setDriver(node.getDriver());
        setName(node.getName());
        setInfo(node.getInfo());
	}
	

	@Override
	protected BaseColumn copy() throws Exception{
		return new QualifiedColumn(this);
	}
		
	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		result.append("<");
		result.append(getName());
		result.append(":");
		result.append(getInfo());
		result.append(":");
		result.append(getSchema());
		result.append(">");
		return result.toString();
	}

	// Appends the bracketed name, prefixed by the bracketed schema if present.
	@Override
	public StringBuilder appendTo(StringBuilder sql)
			throws Exception{
		// The schema prefix is added only when the schema is non-empty. Example: schema dbo and
		// name Orders give [dbo].[Orders].
		if (!OAuthUtils.isNullOrEmpty(getSchema()) ){			
			sql = appendBracketed(sql, getSchema()).append(".");
		}
		sql = appendBracketed(sql, getName());
		return sql;
	}
		
	@Override
	public void close(){
	}
	
	static public StringBuilder appendBracketed(
			StringBuilder sql, String name){
		String escape = Quoting.quote(name, "[", "]");
		sql.append("[").append(escape).append("]");	
		return sql;
	}
	
}
