package PelsaBex;

/**
 * The node of a statement in the tree that the planner visits; its payload is the context the
 * statement runs in.
 */
class StatementNode extends TreeNode2<ContextConfig>
{
    StatementNode(ContextConfig context, SqlStatement statement, TreeElement<ContextConfig> parent) {
        super(context, statement, parent);
    }

    @Override
    protected void writeNode(int depth, TreeWriter writer) throws Exception {
        // Writes this node at its depth, with its values collected under the statement's context.
        writer.writeLevel(depth, collectValues(writer, getContext()));
    }
}
