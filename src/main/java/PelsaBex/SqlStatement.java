package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed statement: its kind, its table or procedure, the column assignments (INSERT, UPDATE SET,
 * EXEC parameters), the WHERE criteria, the ? parameters, and flags (bit 4: the statement may run
 * although the licence check failed).
 */
public class SqlStatement
{
    /**
     * This is the mask value 4, bit 2 counting from 0. Test it with getFlags() &
     * FLAG_LICENSE_EXEMPT.
     */
    public static final int FLAG_LICENSE_EXEMPT = 4;

    private StatementType type;
    private String text;
    private String tableName;
    private Expression criteria;
    private ColumnList<ColumnAssignment> columns = new ColumnList<ColumnAssignment>();
    private List<Expression> arguments = new ArrayList<Expression>();
    private List<Parameter> parameters = new ArrayList<Parameter>();
    private int flags;
    private String targetTable;
    private boolean schemaOnly;

    public SqlStatement(StatementType type, String text) {
        this.type = type;
        this.text = text;
    }

    public StatementType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    // The SQL of the statement, as written.
    public String toSql() {
        // Returns the text unchanged. Changes made through the setters do not show here.
        return text;
    }

    void setType(StatementType type) {
        this.type = type;
    }

    // A CACHE statement: the cache table it fills (null for its SELECT's table), and whether it stores the
    // columns alone (SCHEMA ONLY).
    public String getTargetTable() {
        return targetTable;
    }

    public boolean isSchemaOnly() {
        return schemaOnly;
    }

    void setCache(String targetTable, boolean schemaOnly) {
        this.targetTable = targetTable;
        this.schemaOnly = schemaOnly;
        // Setting the cache target also makes the type CACHE, which leads StatementFactory to
        // build a CacheTableStatement.
        this.type = StatementType.CACHE;
    }

    public String getTableName() {
        return tableName;
    }

    void setTableName(String tableName) {
        this.tableName = tableName;
    }

    // The table the statement is on (the statement itself), and its name.
    public SqlStatement getTable() {
        // These views return this statement; getName and getTableName give the same value.
        return this;
    }

    public String getName() {
        return tableName;
    }

    // The statement as an INSERT, an UPDATE or any kind: these are the statement itself.
    public SqlStatement getInsert() {
        return this;
    }

    public SqlStatement getUpdate() {
        return this;
    }

    public SqlStatement getStatement() {
        return this;
    }

    // The rows a data source may stop at; a statement that is no SELECT has no LIMIT.
    public LimitClause getLimit() {
        // A new LimitClause on each call, so changes made to it are not kept.
        return new LimitClause(-1, 0);
    }

    // A statement on no table: a procedure call (EXEC) names none.
    public boolean isEmpty() {
        // An EXECUTE counts as empty even when tableName holds a name.
        return tableName == null || type == StatementType.EXECUTE;
    }

    public Expression getCriteria() {
        return criteria;
    }

    void setCriteria(Expression criteria) {
        this.criteria = criteria;
    }

    public ColumnList<ColumnAssignment> getColumns() {
        return columns;
    }

    // The columns the statement names, by name.
    public StatementClause getClause() {
        // Rebuilt on each call from the current columns, holding only their names in the same
        // order.
        StatementClause clause = new StatementClause();
        for (ColumnAssignment column : columns) {
            clause.getColumns().add(column.getName());
        }
        return clause;
    }

    // The values of a procedure call that names no parameters: {CALL proc(?, ?)}.
    public List<Expression> getArguments() {
        return arguments;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public int getFlags() {
        return flags;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    // What a tree of statements shows for this one.
    public NodeValue getValue() {
        // String concatenation shows a missing table as "null", e.g. "EXECUTE null".
        return new NodeValue(type + " " + tableName);
    }
}
