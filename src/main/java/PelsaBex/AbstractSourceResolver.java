package PelsaBex;

public abstract class AbstractSourceResolver
{
    private thb store;

    private gpd request;

    protected AbstractSourceResolver(gpd request, thb store)
    {
        this.store = store;
        this.request = request;
    }

    protected abstract mmb buildPlan(gpd request)
        throws Exception;

    protected abstract uqd execute(
        fpd conn,
        gpd plan,
        boolean sync
        )
        throws Exception;

    protected shb lookupEntry(blb unit)
        throws Exception
    {
        if (!(unit instanceof dlb))
        {
            return null;
        }
        shb entry = store.a((dlb)unit);
        if (entry == null)
        {
            return null;
        }
        return entry.h() ? entry : null;
    }

    protected boolean isUsable(shb entry)
    {
        if ((entry == null) || !entry.g())
        {
            return false;
        }
        return !(entry instanceof tnd);
    }

    public uqd run(fpd conn)
        throws Exception
    {
        mmb plan = buildPlan(request);
        if (plan == null)
        {
            // no usable plan, let the caller handle it
            return null;
        }
        return execute(
            conn,
            conn.a(request, new jmb(plan), null, null),
            true
            );
    }

}
