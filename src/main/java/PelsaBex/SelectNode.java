package PelsaBex;

/**
 * The node of a SELECT in a query tree.
 */
public class SelectNode extends QueryNode
{
    public SelectNode(SelectStatement statement) {
        super(new NodeContext<ContextElement>(new ContextElement(statement)));
    }

    public SelectStatement getStatement() {
        // The constructor wraps a SelectStatement, which is what this cast expects.
        return (SelectStatement) getContext().getElement().getStatement();
    }
}
