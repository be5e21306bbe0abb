package PelsaBex;

public class ExecResultCursor implements dib, spd
{

    private wpd source;

    private xpd context;

    private fpd session;

    private int rowIndex = 0;

    private boolean firstPending = true;

    static public int NO_ROW = -1;

    ExecResultCursor(fpd session)
    {
        this.session = session;
    }

    private qsd createQueryState()
    {
        return new qsd(context);
    }

    private rsd createJoinPlan(dpd plan, boolean alternate) throws Exception
    {
        return alternate
            ? new dtd(context, session, plan)
            : new rsd(context, session, plan);
    }

    private dsd createTreeSource(xpd context, smb source)
    {
        return new dsd(context, session, source, null);
    }

    private ctd createAltTreeSource(xpd context, smb source)
    {
        return new ctd(context, session, source, null);
    }

    private Object currentValue(int index) throws Exception
    {
        return source == null
            ? null
            : ((aqd)source
                .c()
                .j()
                .get(rowIndex))
                .d(index)
                .i();
    }

    private void prepare() throws Exception
    {
    }

    private void closeSource() throws Exception
    {
        if (source != null)
        {
            source.a(true);
        }
        source = null;
    }

    void open(gpd expr, int options, nrd stmt) throws Exception
    {
        try
        {
            source = buildSource(
                new rrd(expr, options, stmt)
                );
            resetRow();
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    protected wpd buildSource(xpd context) throws Exception
    {
        this.context = context;

        prepare();
        qsd queryState = createQueryState();
        psd parent = createRoot(context);
        parent.a(queryState);
        mmb plan = context.a().d().a().g();
        if (plan instanceof jsd)
        {
            jsd selectPlan = (jsd)plan;
            queryState.a().a(selectPlan.q()); 
        }
        rsd planNode = createJoinPlan(
            queryState.a(),
            (plan instanceof rmb)
            );
        parent.a(planNode);

        return planNode.a();
    }

    private psd<xpd> createRoot(xpd context)
    {
        mmb plan = context.a().d().a().g();
        return (plan instanceof rmb)
            ? createAltTreeSource(context, plan)
            : createTreeSource(context, plan);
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

    private int rowCount()
    {
        bqd table = source == null
            ? null
            : source.c();

        return table == null
            ? 0
            : table.j().size();
    }

    private boolean advanceRow() throws Exception
    {
        rowIndex = NO_ROW + 1;
        boolean first = firstPending;
        firstPending = false;
        return source.b(first);
    }

    public boolean i() throws Exception
    {
        vhb monitor = context.b().d();
        if (monitor != null)
        {
            int rowCount = rowCount();
            rrd.a(
                "ExecRS.Cursor: " + (rowIndex + 1) + " of " + rowCount,
                monitor
                );
        }

        if (source == null)
        {
            return false;
        }

        int rowCount = source.c().j().size();
        ++rowIndex;
        return ((rowIndex < rowCount) || advanceRow());
    }

    public boolean h() throws Exception
    {
        return false;
    }

    public tgb[] k() throws Exception
    {
        return source.f();
    }

    public void j() throws Exception
    {
        closeSource();
    }

    public int m() throws Exception
    {
        return -1;
    }

    public boolean c(int position) throws Exception
    {
        if (position == NO_ROW)
        {
            return resetRow();
        }
        return false;
    }

    public int l()
    {
        return source.e();
    }

    public Object d(int i) throws Exception
    {
        return a(i, k()[i].i());
    }

    // Get the indexed column coerced to a known type
    public Object a(int index, int type) throws Exception
    {
        Object value = currentValue(index);
        if (value == null)
        {
            return value;
        }
        if (type == -99)
        {
            return value;
        }

        tgb[] cols = k();
        return type == cols[index].i()
            ? value
            : context
                .b(true)
                .a(value, type, cols[index].m(), null);
    }

    public void a(xhb scope)
    {
        source.a(scope);
    }

    public rpd b()
    {
        return source.b();
    }
}
