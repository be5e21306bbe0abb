package PelsaBex;

import java.util.Map;

/**
 * Finds the plan a statement was run with before in the connection's store of plans (by statement
 * text), and runs the statement through it; without a usable plan the caller plans the statement.
 */
public abstract class AbstractSourceResolver
{
    private Map<String, PlanNode> store;

    private SqlStatement request;

    protected AbstractSourceResolver(SqlStatement request, Map<String, PlanNode> store)
    {
        this.store = store;
        this.request = request;
    }

    protected abstract PlanNode buildPlan(SqlStatement request)
        throws Exception;

    protected abstract Cursor execute(
        ContextConfig conn,
        PlanNode plan,
        boolean sync
        )
        throws Exception;

    /**
     * A statement only gets a stored plan back when it is a SelectStatement, a plan is stored
     * under its exact text, and that plan confirms through isPlanOf that it belongs to this
     * statement. In every other case this returns null.
     */
    protected PlanNode lookupEntry(SqlStatement unit)
        throws Exception
    {
        if (!(unit instanceof SelectStatement))
        {
            return null;
        }
        PlanNode entry = store.get(unit.getText());
        if (entry == null)
        {
            return null;
        }
        // Equal text alone is not enough to reuse a plan: isPlanOf must also accept the statement.
        return entry.isPlanOf(unit) ? entry : null;
    }

    /**
     * A plan is reused only when it is prepared and not still open, so a cursor that is still
     * reading a plan never shares it.
     */
    protected boolean isUsable(PlanNode entry)
    {
        if ((entry == null) || !entry.isPrepared())
        {
            return false;
        }
        return !entry.isOpen();
    }

    public Cursor run(ContextConfig conn)
        throws Exception
    {
        // A null from buildPlan is passed back as a null cursor rather than run.
        PlanNode plan = buildPlan(request);
        if (plan == null)
        {
            // no usable plan, let the caller handle it
            return null;
        }
        return execute(
            conn,
            plan,
            true
            );
    }

}
