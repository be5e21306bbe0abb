package PelsaBex;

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
public class PlanNode
{
    private SqlStatement statement;
    private ContextConfig context;
    private TableReference table;
    private JoinType joinType;
    private PlanNode next;
    private QueryPlan plan;
    private int level;
    private int rowLimit = -1;
    private int skipCount;
    private int blockSize;
    private int maxRows;

    PlanNode(SqlStatement statement, ContextConfig context, TableReference table, JoinType joinType) {
        this.statement = statement;
        this.context = context;
        this.table = table;
        this.joinType = joinType;
    }

    public void prepare(QueryPlan plan, int level, PlanNode previous) {
        this.plan = plan;
        this.level = level;
        if (next != null) {
            next.prepare(plan, level + 1, this);
        }
    }

    public void setLimits(int rows, int skip, int block, int maxRows) {
        this.rowLimit = rows;
        this.skipCount = skip;
        this.blockSize = block;
        this.maxRows = maxRows;
    }

    public void setNext(PlanNode next) {
        this.next = next;
    }

    public Cursor execute() throws Exception {
        SelectStatement query = plan.getQuery();
        RowCursor source = fetch();
        TableMetadata[] columns = source.getColumns();
        Resolver resolver = new Resolver(columns);
        List<AliasedColumn> items = query.getSelectList();
        if (items.isEmpty()) {
            items = new ArrayList<AliasedColumn>();
            for (TableMetadata c : columns) {
                items.add(new AliasedColumn(new ColumnReference(qualifier(c), c.getName()), null));
            }
        }
        ColumnChecker checker = new ColumnChecker(resolver);
        for (AliasedColumn item : items) {
            item.getExpression().accept(checker, VisitKey.ROOT);
        }
        if (query.getCriteria() != null) {
            query.getCriteria().accept(checker, VisitKey.ROOT);
        }
        for (SortColumn s : query.getOrderBy()) {
            if (selectIndex(s.getExpression(), items) < 0) {
                s.getExpression().accept(checker, VisitKey.ROOT);
            }
        }
        final List<Object[]> projected = new ArrayList<Object[]>();
        final List<Object[]> keys = new ArrayList<Object[]>();
        for (int r = 0; source.seek(r); r++) {
            if (query.getCriteria() != null && !Boolean.TRUE.equals(query.getCriteria().evaluate(resolver, source))) {
                continue;
            }
            Object[] values = new Object[items.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = items.get(i).getExpression().evaluate(resolver, source);
            }
            Object[] key = new Object[query.getOrderBy().size()];
            for (int k = 0; k < key.length; k++) {
                int item = selectIndex(query.getOrderBy().get(k).getExpression(), items);
                key[k] = item >= 0 ? values[item] : query.getOrderBy().get(k).getExpression().evaluate(resolver, source);
            }
            projected.add(values);
            keys.add(key);
        }
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < projected.size(); i++) {
            order.add(i);
        }
        final ValueComparator comparator = resolver.getComparator();
        final List<SortColumn> sort = query.getOrderBy();
        final Exception[] failure = new Exception[1];
        Collections.sort(order, (a, b) -> {
            try {
                for (int k = 0; k < sort.size(); k++) {
                    int c = comparator.compare(keys.get(a)[k], keys.get(b)[k]);
                    if (c != 0) {
                        return sort.get(k).isDescending() ? -c : c;
                    }
                }
            } catch (DataException ex) {
                failure[0] = ex;
            }
            return 0;
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        List<Object[]> rows = new ArrayList<Object[]>();
        for (int i : order) {
            if (!query.isDistinct() || !contains(rows, projected.get(i), comparator)) {
                rows.add(projected.get(i));
            }
        }
        int from = Math.min(skipCount, rows.size());
        int to = rowLimit < 0 ? rows.size() : Math.min(rows.size(), from + rowLimit);
        if (maxRows > 0) {
            to = Math.min(to, from + maxRows);
        }
        return new RowCursor(outputColumns(items, columns, rows), new ArrayList<Object[]>(rows.subList(from, to)));
    }

    private static String qualifier(TableMetadata column) {
        return column.getTableAlias() != null ? column.getTableAlias() : column.getTableName();
    }

    // The select item that an ORDER BY expression names by its alias or column name, or -1.
    private static int selectIndex(Expression e, List<AliasedColumn> items) {
        if (e instanceof ColumnReference && ((ColumnReference) e).getTable() == null) {
            String name = ((ColumnReference) e).getName();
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
        } else if (e instanceof ColumnReference) {
            return ((ColumnReference) e).getName();
        } else if (e instanceof FunctionCall) {
            return ((FunctionCall) e).getName();
        }
        return "Expr" + (index + 1);
    }

    private static boolean contains(List<Object[]> rows, Object[] row, ValueComparator comparator) throws DataException {
        for (Object[] r : rows) {
            boolean same = true;
            for (int i = 0; same && i < row.length; i++) {
                same = comparator.compare(r[i], row[i]) == 0;
            }
            if (same) {
                return true;
            }
        }
        return false;
    }

    // A selected column keeps its schema; a computed one is typed by its first value.
    private static TableMetadata[] outputColumns(List<AliasedColumn> items, TableMetadata[] columns, List<Object[]> rows) throws DataException {
        TableMetadata[] output = new TableMetadata[items.size()];
        for (int i = 0; i < output.length; i++) {
            Expression e = items.get(i).getExpression();
            String name = outputName(items.get(i), i);
            if (e instanceof ColumnReference) {
                TableMetadata c = columns[new Resolver(columns).indexOf(((ColumnReference) e).getTable(), ((ColumnReference) e).getName())];
                output[i] = c.copy(name, c.getTableName(), c.getTableAlias());
            } else {
                output[i] = new TableMetadata(name, TableMetadata.COLUMN);
                output[i].setProperty("xs:type", typeOf(rows, i));
            }
        }
        return output;
    }

    private static String typeOf(List<Object[]> rows, int column) {
        for (Object[] row : rows) {
            Object v = row[column];
            if (v instanceof Long || v instanceof Integer) {
                return "long";
            } else if (v instanceof Number) {
                return "double";
            } else if (v instanceof Boolean) {
                return "boolean";
            } else if (v instanceof java.util.Date) {
                return "datetime";
            } else if (v != null) {
                return "string";
            }
        }
        return "string";
    }

    // The rows of this node's table, joined with those of the nodes after it.
    RowCursor fetch() throws Exception {
        ApiConnection connection = context.getConnection();
        TableSchema schema = connection.getTableSchema(table.getName());
        TableMetadata[] columns = new TableMetadata[schema.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = schema.getColumn(i).copy(schema.getColumn(i).getName(), schema.getName(), table.getAlias());
        }
        MultipleResultSet runs = new MultipleResultSet();
        int sourceLimit = statement instanceof SelectStatement ? ((SelectStatement) statement).getLimit().getValue() : -1;
        for (CallbackParams inputs : inputs(schema)) {
            // Each page is a run of the script; the last row's rows@next (or the page provider) names the next.
            String token = null;
            java.util.Set<String> tokens = new java.util.HashSet<String>();
            int count = 0;
            do {
                CallbackParams page = new CallbackParams();
                page.copyFrom(inputs, true);
                page.setValue("rows@next", token);
                ScriptContext script = new ScriptContext(connection, statement);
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
        while (runs.next()) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = runs.getValue(i);
            }
            rows.addRow(row);
        }
        return next == null ? rows : join(rows, next.fetch());
    }

    // The script's inputs: each top-level AND criterion "input = constant" or "input IN (constants)".
    private List<CallbackParams> inputs(TableSchema schema) throws Exception {
        List<CallbackParams> combinations = new ArrayList<CallbackParams>();
        combinations.add(new CallbackParams());
        List<Expression> conjuncts = new ArrayList<Expression>();
        collectConjuncts(statement.getCriteria(), conjuncts);
        for (Expression e : conjuncts) {
            if (!(e instanceof Criteria)) {
                continue;
            }
            Criteria c = (Criteria) e;
            if (c.isNegated() || !(c.getLeft() instanceof ColumnReference)
                || (c.getOperator() != ComparisonOperator.EQUAL && c.getOperator() != ComparisonOperator.IN)) {
                continue;
            }
            ColumnReference column = (ColumnReference) c.getLeft();
            if (!isInput(schema, column)) {
                continue;
            }
            List<String> values = new ArrayList<String>();
            for (Expression v : c.getValues()) {
                if (!v.isConstant()) {
                    values = null;
                    break;
                }
                Object value = v.evaluate(null, null);
                values.add(value == null ? null : ValueConverter.toText(value));
            }
            if (values == null) {
                continue;
            }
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

    private boolean isInput(TableSchema schema, ColumnReference column) {
        String q = column.getTable();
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
        Expression condition = table.getJoin().getCondition();
        TableMetadata[] columns = concat(left.getColumns(), right.getColumns());
        Resolver resolver = new Resolver(columns);
        RowCursor out = new RowCursor(columns);
        boolean[] rightMatched = new boolean[right.getRowCount()];
        Object[] noLeft = new Object[left.getColumnCount()];
        Object[] noRight = new Object[right.getColumnCount()];
        for (Object[] l : left.getRows()) {
            boolean matched = false;
            for (int j = 0; j < right.getRowCount(); j++) {
                Object[] row = concat(l, right.getRows().get(j));
                RowCursor current = new RowCursor(columns, Collections.singletonList(row));
                current.next();
                if (Boolean.TRUE.equals(condition.evaluate(resolver, current))) {
                    out.addRow(row);
                    matched = true;
                    rightMatched[j] = true;
                }
            }
            if (!matched && (type == JoinType.LEFT || type == JoinType.FULL)) {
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
        T[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
