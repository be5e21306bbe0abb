/*
 * Groups query nodes under one node that has no context of its own: setContext ignores its
 * argument, getContext returns null, and a visit passes the visitor to each child in the order the
 * children were added.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeNode extends QueryNode {
    private List<QueryNode> children = new ArrayList<>();

    protected CompositeNode() {
        super(null);
    }

    @Override
    public void setContext(NodeContext<ContextElement> context) {
    } // do nothing

    @Override
    public NodeContext<ContextElement> getContext() {
        return null;
    }

    public void addChild(QueryNode child) {
        children.add(child);
    }

    public List<QueryNode> getChildren() {
        return children;
    }


    @Override
    public void visit(NodeVisitor visitor) throws Exception {
        for (QueryNode child : children) {
            child.visit(visitor);
        }
    }
}
