/*
 * Holds the connection, the parsed statement and the execute options. execute stores the
 * parameters, then runs validate, prepare and executeQuery in that order, so a subclass that
 * overrides a step keeps that sequence. prepare binds each ? in turn to the value at the same
 * position and keeps the bound statement as preparedQuery. executeQuery hands preparedQuery to the
 * connection's query context, together with the values and options. close drops both statements,
 * after which validate refuses any further execute.
 */
package PelsaBex;

/**
 * A statement the statement layer runs on a connection: it is checked, prepared (its table resolved,
 * its ? parameters bound), then executed through the connection's query context.
 */
public class DsiStatement
{
    protected boolean enforceCapabilities = true;
    protected DataManager connection;
    protected Parameters parameters;
    protected SqlStatement query;
    protected TableReference table;
    protected java.util.Map<String, String> queryProperties;
    protected SqlStatement preparedQuery;
    protected int executeOptions;

    DsiStatement(DataManager connection, SqlStatement query, int executeOptions) {
        this.connection = connection;
        this.query = query;
        this.executeOptions = executeOptions;
    }

    protected void validate() throws Exception {
        if (query == null) {
            throw new DataException("DsiStatement", "The statement is closed.");
        }
    }

    protected void prepare() throws Exception {
        Object[] values = parameters == null ? new Object[0] : parameters.values();
        // Fewer values than markers fail, e.g. 2 markers and 1 value. Extra values are not bound,
        // but they are still passed to the query context.
        if (values.length < query.getParameters().size()) {
            throw new DataException("DsiStatement", "The statement has " + query.getParameters().size() + " parameters but " + values.length + " values are given.");
        }
        for (int i = 0; i < query.getParameters().size(); i++) {
            query.getParameters().get(i).bind(values[i]);
        }
        preparedQuery = query;
    }

    protected Cursor executeQuery() throws Exception {
        return connection.getQueryContext().execute(preparedQuery, parameters == null ? new Object[0] : parameters.values(), executeOptions);
    }

    // The table the statement reads: the first of its FROM clause.
    protected TableReference resolveTable() {
        return query instanceof SelectStatement ? ((SelectStatement) query).getTables().get(0) : new TableReference(query.getTableName(), null);
    }

    public Cursor execute(Parameters parameters) throws Exception {
        this.parameters = parameters;
        validate();
        prepare();
        return executeQuery();
    }

    public void close() {
        query = null;
        preparedQuery = null;
    }
}
