package PelsaBex;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads one table of a query through its script: equality criteria on the script's input columns
 * become its inputs (one run for each combination of IN values), and the rows of the runs are joined
 * with those of the next node. The first node runs the rest of the query on them: the whole WHERE,
 * ORDER BY, the select list, DISTINCT, OFFSET, LIMIT and the most rows the statement may return.
 */
public class PlanNode implements PlanOperator
{
    public static final int MAX_COLUMN_NAME_LENGTH = 128;

    private SqlStatement statement;
    private ContextConfig context;
    private TableReference table;
    private JoinType joinType;
    private PlanNode next;
    private QueryPlan plan;
    private int level;
    /**
     * -1 means no LIMIT; blockStart -1 means no block has been fetched yet.
     */
    private int rowLimit = -1;
    private int skipCount;
    private int blockSize;
    private int maxRows;
    private RowCursor result;
    private int blockStart = -1;
    private Observer observer;
    private TableMetadata[] pivotInput;

    PlanNode(SqlStatement statement, ContextConfig context, TableReference table, JoinType joinType) {
        this.statement = statement;
        this.context = context;
        this.table = table;
        this.joinType = joinType;
    }

    /**
     * The first node has level 0 and each next node one more; only level 0 sets a source limit.
     */
    public void prepare(QueryPlan plan, int level, PlanNode previous) {
        this.plan = plan;
        this.level = level;
        if (next != null) {
            next.prepare(plan, level + 1, this);
        }
    }

    /**
     * A block size below 1 is taken as 1, and maxRows of 0 or less adds no cap.
     */
    public void setLimits(int rows, int skip, int block, int maxRows) {
        this.rowLimit = rows;
        this.skipCount = skip;
        this.blockSize = block;
        this.maxRows = maxRows;
    }

    public void setNext(PlanNode next) {
        this.next = next;
    }

    // Whether this is the plan of the statement, prepared, and being read by a cursor.
    public boolean isPlanOf(SqlStatement statement) {
        return this.statement == statement;
    }

    public boolean isPrepared() {
        return plan != null;
    }

    public boolean isOpen() {
        return result != null;
    }

    // The query's rows, read once until the plan is closed; a cursor takes them a block at a time.
    private RowCursor result() throws DataException {
        if (result == null) {
            try {
                result = (RowCursor) execute();
            } catch (DataException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new DataException(ex);
            }
        }
        return result;
    }

    // Moves to the first block of rows or the next one; false when there is none. No block is read before.
    public boolean fetchBlock(boolean first) throws DataException {
        // Blocks start at 0, 50, 100 for a block size of 50; the observer is told even a start
        // past the last row.
        blockStart = first ? 0 : blockStart + Math.max(1, blockSize);
        if (observer != null) {
            observer.onRow(blockStart);
        }
        // The first call runs the whole query.
        return blockStart < result().getRowCount();
    }

    public RowCursor getBlock() throws DataException {
        List<Object[]> rows = result().getRows();
        // Before any fetch, from is the list size, so the block is empty.
        int from = blockStart < 0 ? rows.size() : Math.min(blockStart, rows.size());
        return new RowCursor(result().getColumns(), rows.subList(from, Math.min(rows.size(), from + Math.max(1, blockSize))));
    }

    public TableMetadata[] getColumns() throws DataException {
        return result().getColumns();
    }

    public int getColumnCount() {
        try {
            return getColumns().length;
        } catch (DataException ex) {
            return 0;
        }
    }

    // Lets go of the rows read, so that the plan reads anew when it runs again.
    public void close(boolean all) {
        result = null;
        blockStart = -1;
        if (all && next != null) {
            next.close(true);
        }
    }

    // Is told the first row of each block the plan gives.
    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    public Cursor execute() throws Exception {
        // prepare must have run, as plan holds the query.
        SelectStatement query = plan.getQuery();
        RowCursor source = fetch();
        TableMetadata[] columns = source.getColumns();
        Resolver resolver = new Resolver(columns, context);
        List<AliasedColumn> items = query.getSelectList();
        // An empty select list stands for all columns, each qualified by its table alias or else
        // its table name.
        if (items.isEmpty()) {
            items = new ArrayList<AliasedColumn>();
            for (TableMetadata c : columns) {
                items.add(new AliasedColumn(new QualifiedColumn(null, null, c.getName(), null, qualifier(c), qualifier(c), null), null));
            }
        }
        Expression where = query.getCriteria();
        if (table.getPivot() != null) {
            // The share of a PIVOT's table was checked on its rows before the pivot: the rest is checked here.
            List<Expression> rest = new ArrayList<Expression>();
            List<Expression> share = new ArrayList<Expression>();
            collectConjuncts(where, rest);
            collectConjuncts(table.getCriteria(), share);
            // Conjuncts equal to one of the table's criteria drop out and the rest are joined
            // again by AND: a AND b AND c with share b leaves a AND c.
            rest.removeAll(share);
            where = null;
            for (Expression e : rest) {
                where = where == null ? e : new LogicalExpression(LogicalOperator.And, where, e);
            }
        }
        // Select items, the WHERE and the ORDER BY expressions naming no select item are checked
        // before any row is evaluated.
        ColumnChecker checker = new ColumnChecker(resolver);
        for (AliasedColumn item : items) {
            item.getExpression().accept(checker, VisitKey.ROOT);
        }
        if (where != null) {
            where.accept(checker, VisitKey.ROOT);
        }
        for (SortColumn s : query.getOrderBy()) {
            if (selectIndex(s.getExpression(), items) < 0) {
                s.getExpression().accept(checker, VisitKey.ROOT);
            }
        }
        final List<Object[]> projected = new ArrayList<Object[]>();
        final List<Object[]> keys = new ArrayList<Object[]>();
        // An aggregate-only select list gives one row, computed over the arguments of the rows that pass.
        boolean aggregate = SelectListUtils.isAggregateOnly(items);
        List<Object[]> arguments = new ArrayList<Object[]>();
        for (int r = 0; source.seek(r); r++) {
            // Only TRUE keeps a row; FALSE and NULL drop it.
            if (where != null && !Boolean.TRUE.equals(where.evaluate(resolver, source))) {
                continue;
            }
            if (aggregate) {
                Object[] values = new Object[items.size()];
                for (int i = 0; i < values.length; i++) {
                    // Each item must then be a FunctionCall; a call without arguments gets TRUE,
                    // so every passing row counts.
                    List<Expression> args = ((FunctionCall) items.get(i).getExpression()).getArguments();
                    values[i] = args.isEmpty() ? Boolean.TRUE : args.get(0).evaluate(resolver, source);
                }
                arguments.add(values);
                continue;
            }
            Object[] values = new Object[items.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = items.get(i).getExpression().evaluate(resolver, source);
            }
            Object[] key = new Object[query.getOrderBy().size()];
            for (int k = 0; k < key.length; k++) {
                int item = selectIndex(query.getOrderBy().get(k).getExpression(), items);
                // An ORDER BY naming a select item sorts by that item's value; any other is
                // evaluated on the source row.
                key[k] = item >= 0 ? values[item] : query.getOrderBy().get(k).getExpression().evaluate(resolver, source);
            }
            projected.add(values);
            keys.add(key);
        }
        if (aggregate) {
            projected.add(aggregates(items, arguments));
            // The one aggregate row gets an all-null key.
            keys.add(new Object[query.getOrderBy().size()]);
        }
        boolean[] descending = new boolean[query.getOrderBy().size()];
        for (int k = 0; k < descending.length; k++) {
            descending[k] = query.getOrderBy().get(k).isDescending();
        }
        SortedKeyMap<SortKey, Integer> order = new SortedKeyMap<SortKey, Integer>(context);
        for (int i = 0; i < projected.size(); i++) {
            // order.values() then gives the row positions in sort order.
            order.put(new SortKey(keys.get(i), descending, i), i);
        }
        SortedNodeMap seen = new SortedNodeMap(DataTypes.SET.type.getCode(), context);
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i : order.values()) {
            // DISTINCT runs after sorting, on whole rows, keeping the first of equal rows in sort
            // order.
            if (query.isDistinct()) {
                CodedTreeNode row = new CodedTreeNode(projected.get(i));
                if (seen.contains(row)) {
                    continue;
                }
                seen.add(row);
            }
            rows.add(projected.get(i));
        }
        // OFFSET comes after DISTINCT, and LIMIT and maxRows both cap the rows after it: 100 rows,
        // skip 10, limit 5 and maxRows 3 give rows 10 to 12.
        int from = Math.min(skipCount, rows.size());
        int to = rowLimit < 0 ? rows.size() : Math.min(rows.size(), from + rowLimit);
        if (maxRows > 0) {
            to = Math.min(to, from + maxRows);
        }
        // A copy, so the cursor does not hold a subList of rows.
        return new RowCursor(outputColumns(items, resolver), new ArrayList<Object[]>(rows.subList(from, to)));
    }

    // COUNT counts the non-null arguments (COUNT(*) every row); SUM, MIN, MAX and AVG go over them, null when there are none.
    private Object[] aggregates(List<AliasedColumn> items, List<Object[]> arguments) throws Exception {
        Object[] values = new Object[items.size()];
        for (int i = 0; i < values.length; i++) {
            String name = ((FunctionCall) items.get(i).getExpression()).getName().toUpperCase();
            boolean extreme = name.equals("MIN") || name.equals("MAX");
            BigDecimal sum = BigDecimal.ZERO;
            long count = 0;
            for (Object[] row : arguments) {
                Object v = row[i];
                if (v == null) {
                    continue;
                }
                if (extreme) {
                    // MIN and MAX compare through CodedTreeNode with the context; the first
                    // non-null value starts.
                    int c = values[i] == null ? 0 : new CodedTreeNode(v).compareTo(new CodedTreeNode(values[i]), context);
                    values[i] = values[i] == null || (name.equals("MIN") ? c < 0 : c > 0) ? v : values[i];
                } else if (!name.equals("COUNT")) {
                    sum = sum.add(ValueConverter.toDecimal(v));
                }
                count++;
            }
            if (name.equals("COUNT")) {
                values[i] = count;
            } else if (!extreme && count > 0) {
                // AVG divides to 16 digits: 1, 2 and 2 give 1.666666666666667.
                values[i] = ValueConverter.narrow(name.equals("AVG") ? sum.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64) : sum);
            }
        }
        return values;
    }

    private static String qualifier(TableMetadata column) {
        return column.getTableAlias() != null ? column.getTableAlias() : column.getTableName();
    }

    // The select item that an ORDER BY expression names by its alias or column name, or -1.
    private static int selectIndex(Expression e, List<AliasedColumn> items) {
        // Only an unqualified name is matched, ignoring case, to the first item whose output name
        // it equals.
        if (e instanceof QualifiedColumn && ((QualifiedColumn) e).getSchema() == null) {
            String name = ((QualifiedColumn) e).getName();
            for (int i = 0; i < items.size(); i++) {
                if (name.equalsIgnoreCase(outputName(items.get(i), i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static String outputName(AliasedColumn item, int index) {
        Expression e = item.getExpression();
        if (item.hasAlias()) {
            return item.getAlias();
        } else if (e instanceof QualifiedColumn) {
            return ((QualifiedColumn) e).getName();
        } else if (e instanceof FunctionCall) {
            return ((FunctionCall) e).getName();
        }
        // Unnamed items are called by 1-based position, so the third is "Expr3".
        return "Expr" + (index + 1);
    }

    // A selected column keeps its schema, shown under its output name; a computed one has the type of
    // its expression. The names are then made unique and no longer than MAX_COLUMN_NAME_LENGTH.
    private static TableMetadata[] outputColumns(List<AliasedColumn> items, Resolver resolver) throws Exception {
        TableMetadata[] output = new TableMetadata[items.size()];
        for (int i = 0; i < output.length; i++) {
            Expression e = items.get(i).getExpression();
            String name = outputName(items.get(i), i);
            if (e instanceof QualifiedColumn) {
                // The column is looked up by qualifier and name; the copy keeps its table name and
                // alias.
                TableMetadata c = resolver.getColumns()[resolver.indexOf(((QualifiedColumn) e).getSchema(), ((QualifiedColumn) e).getName())];
                output[i] = c.copy(c.getName(), c.getTableName(), c.getTableAlias());
                output[i].setAlias(name);
            } else {
                output[i] = new TableMetadata(name, TableMetadata.COLUMN);
                output[i].setProperty("xs:type", TypeNames.xsType(items.get(i).resolveType(resolver).type));
            }
        }
        QueryColumnMapper mapper = new QueryColumnMapper();
        mapper.setMaxLength(MAX_COLUMN_NAME_LENGTH);
        mapper.setTruncate(true);
        ResultSetInfo info = new ResultSetInfo();
        info.columns = output;
        // The mapper's columns, not output, are returned.
        mapper.process(info);
        return info.mappedColumns;
    }

    // The rows of this node's table, joined with those of the nodes after it.
    RowCursor fetch() throws Exception {
        ApiConnection connection = context.getConnection();
        // A table of the connection's cache is read from there, through the cached-result provider.
        QueryResult cached = new OAuthFlowHandler().query(new QueryContext(connection), new QueryOptions(tableStatement(), null, null, null));
        if (cached != null) {
            RowCursor rows = (RowCursor) cached.getCursor();
            // Cached rows are joined as read; no script runs for them.
            return next == null ? rows : join(rows, next.fetch());
        }
        TableSchema schema = connection.getTableSchema(table.getName());
        TableMetadata[] columns = new TableMetadata[schema.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            // Each column takes the schema's table name and the query's alias for the table.
            columns[i] = schema.getColumn(i).copy(schema.getColumn(i).getName(), schema.getName(), table.getAlias());
        }
        MultipleResultSet runs = new MultipleResultSet();
        SqlStatement own = tableStatement();
        int sourceLimit = -1;
        // Only the first node limits the source, and the limit is also stored on the statement.
        if (statement instanceof SelectStatement && level == 0) {
            sourceLimit = sourceLimit((SelectStatement) statement, schema);
            ((SelectStatement) statement).setSourceLimit(sourceLimit);
        }
        for (CallbackParams inputs : inputs(schema)) {
            // Each page is a run of the script; the last row's rows@next (or the page provider) names the next.
            String token = null;
            // A token seen before ends paging, so a repeating token cannot loop without end.
            java.util.Set<String> tokens = new java.util.HashSet<String>();
            int count = 0;
            // The source limit counts per combination and is checked after each page: a limit of
            // 25 with pages of 10 reads 30 rows, which execute trims.
            do {
                CallbackParams page = new CallbackParams();
                // Each page starts from its combination's inputs; the first page has a null token.
                page.copyFrom(inputs, true);
                page.setValue("rows@next", token);
                ScriptContext script = new ScriptContext(connection, own);
                List<CallbackParams> pushed = script.run(table.getName(), "GET", page);
                RowCursor run = new RowCursor(columns);
                for (CallbackParams item : pushed) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = context.getConverter(true).convert(item.get(columns[i].getName()), columns[i].getSqlDataType(), columns[i].getColumnSize(), null);
                    }
                    run.addRow(row);
                }
                runs.addResultSet(run);
                count += pushed.size();
                token = pushed.isEmpty() ? script.getPageProvider().getPageToken() : pushed.get(pushed.size() - 1).get("rows@next");
            } while (!OAuthUtils.isNullOrEmpty(token) && tokens.add(token) && (sourceLimit < 0 || count < sourceLimit));
        }
        RowCursor rows = new RowCursor(columns);
        // Runs are appended in order, combination by combination.
        while (runs.next()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = runs.getValue(i);
            }
            rows.addRow(row);
        }
        if (table.getPivot() != null) {
            // The pivot works on this table's own rows, before the join.
            rows = pivot(rows, new Resolver(columns, context));
        }
        return next == null ? rows : join(rows, next.fetch());
    }

    // A PIVOT over the table: a PivotColumn over this node turns the rows that pass the table's share of
    // the WHERE, as pairs of the aggregated value and the pivot column's value, into one row with a
    // column for each pivot value.
    private RowCursor pivot(RowCursor rows, Resolver resolver) throws Exception {
        PivotData data = table.getPivot();
        String aggregated = ((ColumnNode) data.getItems().get(0)).getName();
        int key = resolver.indexOf(null, data.getPivotColumn());
        // With COUNT, the pivot column serves as the value too; both names resolve unqualified.
        int value = PivotData.COUNT_MARKER.equals(aggregated) ? key : resolver.indexOf(null, aggregated);
        pivotInput = new TableMetadata[] { rows.getColumns()[value], rows.getColumns()[key] };
        RowCursor pairs = new RowCursor(pivotInput);
        for (int r = 0; rows.seek(r); r++) {
            if (table.getCriteria() == null || Boolean.TRUE.equals(table.getCriteria().evaluate(resolver, rows))) {
                pairs.addRow(new Object[] { rows.getRows().get(r)[value], rows.getRows().get(r)[key] });
            }
        }
        PivotColumn operator = new PivotColumn(data, this, null);
        operator.init(context);
        // One column per pivot value: all items but the first.
        TableMetadata[] columns = new TableMetadata[data.getItems().size() - 1];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = operator.getColumnMetadata(level, i);
        }
        RowCursor pivoted = new RowCursor(columns, operator.execute(new QueryRequest(pairs)).getRows());
        operator.close();
        return pivoted;
    }

    // The columns a PivotColumn over this node reads: the aggregated value and the pivot column's value.
    @Override
    public TableMetadata getColumnMetadata(int index, int column) {
        // pivotInput is set only by pivot(), so this works only from then on.
        return pivotInput[column];
    }

    @Override
    public int getSchema() {
        return level;
    }

    // The statement as this node's table sees it in a join: a SELECT on that table alone, whose WHERE holds
    // the conjuncts that name only its columns (pulled out by the CriteriaInJoin rule), as a PIVOT's table
    // does. The table of another SELECT on one table sees the statement itself; that of a CACHE, its SELECT.
    private SqlStatement tableStatement() {
        // && binds first: single means not a SELECT, or a SELECT of fewer than two tables without
        // a PIVOT.
        boolean single = !(statement instanceof SelectStatement) || ((SelectStatement) statement).getTables().size() < 2 && table.getPivot() == null;
        if (single && statement.getType() == StatementType.SELECT) {
            return statement;
        }
        SelectStatement own = new SelectStatement(statement.getText());
        own.setTableName(table.getName());
        own.getTables().add(table);
        // A single statement that is no SELECT lends its whole WHERE; a join or PIVOT table lends
        // only its share.
        own.setCriteria(single ? statement.getCriteria() : table.getCriteria());
        return own;
    }

    // The script's inputs: each top-level AND criterion "input = constant" or "input IN (constants)".
    private List<CallbackParams> inputs(TableSchema schema) throws Exception {
        List<CallbackParams> combinations = new ArrayList<CallbackParams>();
        // One empty combination, so no inputs still gives one run.
        combinations.add(new CallbackParams());
        List<Expression> conjuncts = new ArrayList<Expression>();
        // The whole statement's WHERE is read; isInput drops columns qualified for another table.
        collectConjuncts(statement.getCriteria(), conjuncts);
        for (Expression e : conjuncts) {
            // a = 1 AND b IN (2, 3) gives {a=1, b=2} and {a=1, b=3}; an IN with no values leaves
            // no combination, so the script never runs.
            List<String> values = e instanceof Criteria ? inputValues((Criteria) e, schema) : null;
            // Criteria under OR or NOT are no inputs, since only AND is split.
            if (values == null) {
                continue;
            }
            QualifiedColumn column = (QualifiedColumn) ((Criteria) e).getLeft();
            List<CallbackParams> expanded = new ArrayList<CallbackParams>();
            for (CallbackParams base : combinations) {
                for (String value : values) {
                    CallbackParams item = new CallbackParams();
                    item.copyFrom(base, true);
                    item.setValue(column.getName(), value);
                    expanded.add(item);
                }
            }
            combinations = expanded;
        }
        return combinations;
    }

    // The rows the data source may stop at: LIMIT plus OFFSET, when the script's inputs handle the whole
    // WHERE and the engine sorts, merges, joins, pivots and aggregates nothing; else all (-1).
    private int sourceLimit(SelectStatement select, TableSchema schema) throws Exception {
        // Any of these needs every row before rows can be dropped.
        if (select.getRowLimit() < 0 || !select.getOrderBy().isEmpty() || select.isDistinct() || next != null || table.getPivot() != null
            || SelectListUtils.isAggregateOnly(select.getSelectList())) {
            return -1;
        }
        if (select.getCriteria() != null) {
            TermGroup where = analyze(select.getCriteria(), schema);
            where.buildResult();
            // The source may stop early only when the input criteria wholly cover the WHERE.
            if (!where.isResultTrue()) {
                return -1;
            }
        }
        // LIMIT 10 OFFSET 20 gives 30.
        return select.getRowLimit() + select.getSkipCount();
    }

    // The WHERE as terms: a criterion the script takes as its input is handled; AND and OR join them.
    private TermGroup analyze(Expression e, TableSchema schema) throws Exception {
        // NOT is not split, so nothing under it counts as an input.
        if (e instanceof LogicalExpression && ((LogicalExpression) e).getOperator() != LogicalOperator.Not) {
            TermGroup left = analyze(((LogicalExpression) e).getLeft(), schema);
            TermGroup right = analyze(((LogicalExpression) e).getRight(), schema);
            return ((LogicalExpression) e).getOperator() == LogicalOperator.And ? left.cross(right, context) : left.union(right);
        }
        boolean input = e instanceof Criteria && inputValues((Criteria) e, schema) != null;
        return new TermGroup(input, input ? ((QualifiedColumn) ((Criteria) e).getLeft()).getName() : null, null, null);
    }

    // The values a criterion "input = constant" or "input IN (constants)" gives the script, or null.
    private List<String> inputValues(Criteria c, TableSchema schema) throws Exception {
        if (c.isNegated() || !(c.getLeft() instanceof QualifiedColumn) || !isInput(schema, (QualifiedColumn) c.getLeft())
            || (c.getOperator() != ComparisonOperator.EQUAL && c.getOperator() != ComparisonOperator.IN)) {
            return null;
        }
        List<String> values = new ArrayList<String>();
        for (Expression v : c.getValues()) {
            // One non-constant value makes the whole criterion no input.
            if (!v.isConstant()) {
                return null;
            }
            Object value = v.evaluate(null, null);
            // A null constant passes as null, others as text.
            values.add(value == null ? null : ValueConverter.toText(value));
        }
        return values;
    }

    private boolean isInput(TableSchema schema, QualifiedColumn column) {
        String q = column.getSchema();
        // The column may be unqualified or qualified by the table's alias or name, ignoring case.
        if (q != null && !q.equalsIgnoreCase(table.getAlias()) && !q.equalsIgnoreCase(table.getName())) {
            return false;
        }
        for (TableMetadata input : schema.getInputs()) {
            if (input.getName().equalsIgnoreCase(column.getName())) {
                return true;
            }
        }
        return false;
    }

    static void collectConjuncts(Expression e, List<Expression> conjuncts) {
        if (e instanceof LogicalExpression && ((LogicalExpression) e).getOperator() == LogicalOperator.And) {
            collectConjuncts(((LogicalExpression) e).getLeft(), conjuncts);
            collectConjuncts(((LogicalExpression) e).getRight(), conjuncts);
        } else if (e != null) {
            conjuncts.add(e);
        }
    }

    // Joins these rows with the next table's by the ON condition; outer joins keep unmatched rows with NULLs.
    private RowCursor join(RowCursor left, RowCursor right) throws Exception {
        JoinType type = next.joinType;
        // The ON condition comes from this table's join, the join type from the next node.
        Expression condition = table.getJoin().getCondition();
        TableMetadata[] columns = concat(left.getColumns(), right.getColumns());
        Resolver resolver = new Resolver(columns, context);
        RowCursor out = new RowCursor(columns);
        boolean[] rightMatched = new boolean[right.getRowCount()];
        Object[] noLeft = new Object[left.getColumnCount()];
        Object[] noRight = new Object[right.getColumnCount()];
        for (Object[] l : left.getRows()) {
            boolean matched = false;
            for (int j = 0; j < right.getRowCount(); j++) {
                Object[] row = concat(l, right.getRows().get(j));
                // Each pair becomes a one-row cursor for the condition: a nested loop of left
                // times right evaluations, so 100 by 200 rows gives 20000.
                RowCursor current = new RowCursor(columns, Collections.singletonList(row));
                current.next();
                if (Boolean.TRUE.equals(condition.evaluate(resolver, current))) {
                    out.addRow(row);
                    matched = true;
                    rightMatched[j] = true;
                }
            }
            if (!matched && (type == JoinType.LEFT || type == JoinType.FULL)) {
                // Output keeps left order, with an unmatched left row in its place; unmatched
                // right rows come last.
                out.addRow(concat(l, noRight));
            }
        }
        for (int j = 0; j < rightMatched.length; j++) {
            if (!rightMatched[j] && (type == JoinType.RIGHT || type == JoinType.FULL)) {
                out.addRow(concat(noLeft, right.getRows().get(j)));
            }
        }
        return out;
    }

    private static <T> T[] concat(T[] a, T[] b) {
        // copyOf keeps the runtime array type of a.
        T[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
