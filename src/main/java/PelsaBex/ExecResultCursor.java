/*
 * Forward-only cursor over a query plan. open either builds a plan or adopts one the caller
 * already holds. To build one, it walks a StatementNode tree for the statement with a
 * JoinPlanBuilder and stores the root in the connection's plans under the statement text. next
 * steps rowIndex through the plan's current block and fetches another block when the rows run out.
 * getRawValue converts a cell only when the requested type differs from the column's.
 */
package PelsaBex;

/**
 * The cursor over a planned query: it plans the statement (or takes the plan the statement was run with
 * before), then reads the plan's rows block by block and converts each value to its column's type.
 */
public class ExecResultCursor implements Cursor
{

    private PlanNode source;

    private ContextConfig context;

    private PlanNodeFactory nodeFactory;

    /**
     * Counts rows within the current block, not across the whole result. resetRow sets it to
     * NO_ROW so the first next lands on 0.
     */
    private int rowIndex = 0;

    /**
     * Stays true until the first block fetch, so fetchBlock is told exactly once that it is the
     * first.
     */
    private boolean firstPending = true;

    static public int NO_ROW = -1;

    ExecResultCursor(PlanNodeFactory nodeFactory)
    {
        this.nodeFactory = nodeFactory;
    }

    private QueryPlan createQueryPlan()
    {
        return new QueryPlan((SelectStatement) context.getStatement());
    }

    private JoinPlanBuilder createJoinPlan(QueryPlan plan) throws Exception
    {
        return new JoinPlanBuilder(context, nodeFactory, plan);
    }

    private StatementNode createTreeSource(ContextConfig context, SqlStatement source)
    {
        return new StatementNode(context, source, null);
    }

    /**
     * Reads column index of row rowIndex in the current block. With no source the result is null.
     */
    private Object currentValue(int index) throws DataException
    {
        return source == null
            ? null
            : source
                .getBlock()
                .getRows()
                .get(rowIndex)
                [index];
    }

    private void prepare() throws Exception
    {
    }

    private void closeSource() throws DataException
    {
        if (source != null)
        {
            source.close(true);
        }
        source = null;
    }

    void open(SelectStatement query, int maxRows, ApiConnection connection) throws Exception
    {
        try
        {
            query.setOptions(new QueryOptions(maxRows));
            source = buildSource(
                new ContextConfig(connection, query)
                );
            resetRow();
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    // Opens the cursor on a plan the statement was run with before.
    void open(PlanNode plan, ContextConfig context)
    {
        this.context = context;
        source = plan;
        resetRow();
    }

    protected PlanNode buildSource(ContextConfig context) throws Exception
    {
        this.context = context;

        prepare();
        QueryPlan queryPlan = createQueryPlan();
        TreeNode2<ContextConfig> root = createRoot(context);
        SqlStatement statement = context.getStatement();
        JoinPlanBuilder planBuilder = createJoinPlan(
            queryPlan
            );
        root.accept(planBuilder);
        // The root is filed under the statement text in the connection's plan map, where
        // AbstractSourceResolver.lookupEntry can find it when the same select runs again.
        context.getConnection().getPlans().put(statement.getText(), planBuilder.getRoot());

        return planBuilder.getRoot();
    }

    private TreeNode2<ContextConfig> createRoot(ContextConfig context)
    {
        SqlStatement statement = context.getStatement();
        return createTreeSource(context, statement);
    }

    private boolean resetRow()
    {
        if (source == null)
        {
            return false;
        }
        rowIndex = NO_ROW;
        firstPending = true;
        return true;
    }

    private int rowCount() throws DataException
    {
        RowCursor table = source == null
            ? null
            : source.getBlock();

        return table == null
            ? 0
            : table.getRows().size();
    }

    /**
     * Moves to the first row of the next block: rowIndex becomes 0, and the result is whatever
     * fetchBlock reports.
     */
    private boolean advanceRow() throws DataException
    {
        rowIndex = NO_ROW + 1;
        boolean first = firstPending;
        firstPending = false;
        return source.fetchBlock(first);
    }

    public boolean next() throws DataException
    {
        EventLogger monitor = context.getLogger();
        if (monitor != null)
        {
            // Logging runs before the null check. rowCount tolerates a missing source or block and
            // reports 0 for either.
            int rowCount = rowCount();
            ContextConfig.log(
                "ExecRS.Cursor: " + (rowIndex + 1) + " of " + rowCount,
                monitor
                );
        }

        if (source == null)
        {
            return false;
        }

        // Example with 3 rows in the block: after a reset, calls give rowIndex 0, 1 and 2 from the
        // block. The fourth call reaches 3, which is not below 3, so advanceRow fetches the next
        // block and restarts at 0.
        int rowCount = source.getBlock().getRows().size();
        ++rowIndex;
        return ((rowIndex < rowCount) || advanceRow());
    }

    public boolean previous() throws DataException
    {
        return false;
    }

    public TableMetadata[] getColumns() throws DataException
    {
        return source.getColumns();
    }

    public void close() throws DataException
    {
        closeSource();
    }

    public int getRowCount() throws Exception
    {
        // The total row count is not known to this cursor, so it reports -1.
        return -1;
    }

    public boolean seek(int position) throws DataException
    {
        // Only rewinding to NO_ROW is supported. Any other position returns false without moving.
        if (position == NO_ROW)
        {
            return resetRow();
        }
        return false;
    }

    public int getColumnCount()
    {
        return source.getColumnCount();
    }

    public Object getValue(int i) throws DataException
    {
        return getRawValue(i, getColumns()[i].getSqlDataType());
    }

    // Get the indexed column coerced to a known type
    public Object getRawValue(int index, int type) throws DataException
    {
        Object value = currentValue(index);
        if (value == null)
        {
            return value;
        }
        // A type of -99 returns the stored value untouched.
        if (type == -99)
        {
            return value;
        }

        TableMetadata[] cols = getColumns();
        // Conversion passes the column size and runs only when the requested type differs from the
        // column's own SQL type.
        return type == cols[index].getSqlDataType()
            ? value
            : context
                .getConverter(true)
                .convert(value, type, cols[index].getColumnSize(), null);
    }

    public void setObserver(Observer observer)
    {
        source.setObserver(observer);
    }
}
