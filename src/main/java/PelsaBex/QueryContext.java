package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL engine's entry point for a connection: it parses a statement once, and runs it with its
 * parameter values. A SELECT is planned (one PlanNode per table) and gives its rows; INSERT, UPDATE
 * and DELETE run the table script's POST, MERGE or DELETE block, and EXEC runs a procedure script;
 * these give the rows the script pushed (the affected records, or the procedure's outputs).
 */
public class QueryContext
{
    // The name of the cache table of a table (CACHE SELECT ... FROM t fills t#CACHE).
    public static final String CACHE_SUFFIX = "#CACHE";

    /**
     * These names are compared ignoring case.
     */
    private static final String[] LICENSE_PROCEDURES = { "Sys_ActivateLicense", "Sys_InstallTrialLicense" };

    private ApiConnection connection;

    public QueryContext(ApiConnection connection) {
        this.connection = connection;
    }

    public ApiConnection getConnection() {
        return connection;
    }

    public SqlStatement prepare(String sql) throws DataException {
        SqlStatement statement = QueryParser.parse(sql);
        if (statement instanceof SelectStatement) {
            // a || b || c becomes CONCAT(a, b, c), keeping its alias.
            List<AliasedColumn> items = ((SelectStatement) statement).getSelectList();
            for (int i = 0; i < items.size(); i++) {
                // The rewrite returns the same object when nothing changes, so only changed items
                // are replaced.
                Expression e = TreeRewriter.rewrite(items.get(i), items.get(i), new ConcatSimplifier());
                if (e != items.get(i)) {
                    // A FunctionCall result keeps its own alias. Any other result keeps the item's
                    // alias.
                    items.set(i, new AliasedColumn(e, e instanceof FunctionCall ? ((FunctionCall) e).getAlias() : items.get(i).getAlias()));
                }
            }
        }
        if (statement instanceof SelectStatement) {
            // The optimiser's rules run over the statement's query tree.
            CopyableNode tree = new CopyableNode();
            tree.addChild(new SelectNode((SelectStatement) statement));
            List<Exception> errors = new ArrayList<Exception>();
            try {
                // A rule that fails is recorded and does not fail the prepare.
                tree.visit(new CriteriaInJoinFilter(this, errors));
            } catch (Exception ex) {
                errors.add(ex);
            }
        }
        if (statement.getType() == StatementType.EXECUTE) {
            for (String name : LICENSE_PROCEDURES) {
                if (name.equalsIgnoreCase(statement.getTableName())) {
                    statement.setFlags(statement.getFlags() | SqlStatement.FLAG_LICENSE_EXEMPT);
                }
            }
        }
        return statement;
    }

    public Cursor execute(SqlStatement statement, Object[] parameters, int maxRows) throws Exception {
        List<Parameter> markers = statement.getParameters();
        // More values than markers are allowed, and the extra values are ignored. Fewer values
        // than markers is an error.
        if (parameters.length < markers.size()) {
            throw new DataException("QueryContext", "The statement has " + markers.size() + " parameters but " + parameters.length + " values are given.");
        }
        if (statement.getType() == StatementType.CACHE) {
            // CACHE binds through the rebuilt statement's own parameters. The connection must be a
            // DataManager, or the cast fails.
            return new StatementFactory().create((DataManager) connection, maxRows, statement.getText()).execute(new Parameters(parameters));
        }
        for (int i = 0; i < markers.size(); i++) {
            // The i-th value binds to the i-th ?.
            markers.get(i).bind(parameters[i]);
        }
        if (statement instanceof SelectStatement) {
            return select((SelectStatement) statement, maxRows);
        }
        CallbackParams inputs = new CallbackParams();
        for (ColumnAssignment c : statement.getColumns()) {
            // SET and VALUES columns become inputs by name, as text. A null value stays null.
            inputs.setValue(c.getName(), text(c.getValue()));
        }
        // A table whose name ends in #TEMP, in any case, is written to the local database and no
        // script runs. The result is one row with no columns.
        if (statement.getType() == StatementType.INSERT && statement.getTableName().toUpperCase().endsWith("#TEMP")) {
            connection.getDatabase().insert(statement.getTableName(), inputs);
            List<Object[]> row = new ArrayList<Object[]>();
            row.add(new Object[0]);
            return new RowCursor(new TableMetadata[0], row);
        }
        TableSchema schema = connection.getTableSchema(statement.getTableName());
        TableMetadata[] declared = schema.getInputs();
        // Positional arguments fill the declared inputs in order, replacing a column value of the
        // same name.
        for (int i = 0; i < statement.getArguments().size(); i++) {
            Expression argument = statement.getArguments().get(i);
            if (i < declared.length) {
                inputs.setValue(declared[i].getName(), text(argument));
            } else if (!(argument instanceof Parameter)) {
                // A ? after the inputs stands for an output; a value there has no input to go to.
                throw new DataException("QueryContext", statement.getTableName() + " takes " + declared.length + " inputs.");
            }
        }
        for (TableMetadata input : declared) {
            // A procedure's input that is not given takes the script's default; a required one must be given.
            if (statement.getType() == StatementType.EXECUTE && inputs.get(input.getName()) == null) {
                inputs.setValue(input.getName(), input.getProperty("default"));
                // The default is set first. A required input whose default is null then fails.
                if (input.isRequired() && input.getProperty("default") == null) {
                    throw ErrorFactory.create("QueryContext", "The input {0} of {1} is required.", input.getName(), statement.getTableName());
                }
            }
        }
        String method = null;
        if (statement.getType() != StatementType.EXECUTE) {
            // Any type other than INSERT or UPDATE runs the DELETE block.
            method = statement.getType() == StatementType.INSERT ? "POST" : statement.getType() == StatementType.UPDATE ? "MERGE" : "DELETE";
            List<Expression> conjuncts = new ArrayList<Expression>();
            PlanNode.collectConjuncts(statement.getCriteria(), conjuncts);
            for (Expression e : conjuncts) {
                // Only a non-negated "column = constant" becomes an input. WHERE Id = 5 sets Id to
                // "5", overriding earlier values, because it is set last.
                if (e instanceof Criteria && ((Criteria) e).getOperator() == ComparisonOperator.EQUAL && !((Criteria) e).isNegated()
                    && ((Criteria) e).getLeft() instanceof QualifiedColumn && ((Criteria) e).getValues().get(0).isConstant()) {
                    inputs.setValue(((QualifiedColumn) ((Criteria) e).getLeft()).getName(), text(((Criteria) e).getValues().get(0)));
                }
            }
        }
        List<CallbackParams> pushed = new ScriptContext(connection, statement).run(statement.getTableName(), method, inputs);
        TableMetadata[] columns = schema.getColumns();
        // With no declared columns, the names of the first pushed item become the columns, each an
        // OUTPUT. Names that appear only in later items are dropped. If nothing is pushed, the
        // result has no columns.
        if (columns.length == 0 && !pushed.isEmpty()) {
            String[] names = pushed.get(0).getNames();
            columns = new TableMetadata[names.length];
            for (int i = 0; i < names.length; i++) {
                columns[i] = new TableMetadata(names[i], TableMetadata.OUTPUT);
            }
        }
        RowCursor result = new RowCursor(columns);
        ValueConverter converter = new ValueConverter();
        for (CallbackParams item : pushed) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < row.length; i++) {
                // Each value is converted to the column's type and size. A name the item lacks
                // gives the converter null.
                row[i] = converter.convert(item.get(columns[i].getName()), columns[i].getSqlDataType(), columns[i].getColumnSize(), null);
            }
            result.addRow(row);
        }
        return result;
    }

    public SqlStatement prepare(QueryOptions options) throws DataException {
        return prepare(options.getQuery().getText());
    }

    // Runs a prepared CACHE statement: its SELECT's rows (none with SCHEMA ONLY) replace those of the cache
    // table, the target or the table's t#CACHE, with its columns. The stored rows are the result.
    public Cursor execute(SqlStatement statement, Parameters parameters, int maxRows) throws Exception {
        // There must be at least as many values as markers. Unlike the other execute, nothing
        // checks the count here.
        for (int i = 0; i < statement.getParameters().size(); i++) {
            statement.getParameters().get(i).bind(parameters.values()[i]);
        }
        // The statement must be a SelectStatement, or the cast fails.
        SelectStatement select = (SelectStatement) statement;
        // SCHEMA ONLY still runs the SELECT, limited to 1 row, so that its columns are known.
        Cursor rows = select(select, statement.isSchemaOnly() ? 1 : maxRows);
        // Without a target the first table's name is used, so Orders fills Orders#CACHE.
        String target = statement.getTargetTable() != null ? statement.getTargetTable() : select.getTables().get(0).getName() + CACHE_SUFFIX;
        TableMetadata[] columns = rows.getColumns();
        // The cache table is created before any row is inserted, even when no rows follow.
        connection.getDatabase().create(target, columns);
        RowCursor stored = new RowCursor(columns);
        while (!statement.isSchemaOnly() && rows.next()) {
            CallbackParams item = new CallbackParams(target);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = rows.getValue(i);
                // The cache stores text, with null left as null. The returned rows keep the
                // original objects.
                item.setValue(columns[i].getName(), row[i] == null ? null : ValueConverter.toText(row[i]));
            }
            connection.getDatabase().insert(target, item);
            stored.addRow(row);
        }
        return stored;
    }

    private Cursor select(SelectStatement select, int maxRows) throws Exception {
        // The row limit is set on the statement, so the plan built from it reads that limit.
        select.setOptions(new QueryOptions(maxRows));
        // A statement run again reads through the plan it ran with before, when no cursor reads that plan now.
        Cursor cursor = new AbstractSourceResolver(select, connection.getPlans()) {
            protected PlanNode buildPlan(SqlStatement request) throws Exception {
                PlanNode entry = lookupEntry(request);
                return isUsable(entry) ? entry : null;
            }

            protected Cursor execute(ContextConfig conn, PlanNode plan, boolean sync) {
                // The reused plan is opened without maxRows. The limit it ran with before applies.
                ExecResultCursor reused = new ExecResultCursor(new PlanNodeFactory());
                reused.open(plan, conn);
                return reused;
            }
        }.run(new ContextConfig(connection, select));
        // When no earlier plan could be reused, a new one is built.
        if (cursor == null) {
            ExecResultCursor planned = new ExecResultCursor(new PlanNodeFactory());
            planned.open(select, maxRows, connection);
            cursor = planned;
        }
        // All rows are read into memory before the source is closed. The caller's cursor does not
        // depend on the plan.
        RowCursor rows = new RowCursor(cursor.getColumns());
        while (cursor.next()) {
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cursor.getValue(i);
            }
            rows.addRow(row);
        }
        cursor.close();
        return rows;
    }

    private static String text(Expression value) throws Exception {
        // Evaluated with no row and no context, so a value must not depend on a row.
        Object v = value.evaluate(null, null);
        return v == null ? null : ValueConverter.toText(v);
    }
}
