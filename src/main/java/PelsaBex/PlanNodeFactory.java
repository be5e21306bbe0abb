package PelsaBex;

/**
 * Makes the plan node that reads one table of a query.
 */
public class PlanNodeFactory
{
    /**
     * Each call gives a new node, so no node is shared between tables or cursors.
     */
    public PlanNode createNode(SqlStatement statement, ContextConfig context, TableReference table, JoinType type) throws Exception {
        return new PlanNode(statement, context, table, type);
    }
}
