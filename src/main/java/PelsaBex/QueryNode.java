package PelsaBex;

import java.util.HashMap;
import java.util.Map;

/**
 * A node of a statement's query tree, which the optimiser's rules visit: its context (the part of the
 * statement it stands for) and attributes the rules leave on it.
 */
public abstract class QueryNode implements Node, AttributeSource, Cloneable
{
    /**
     * The context is shared with clones, since clone() copies only the attributes map.
     */
    private NodeContext<ContextElement> context;
    private HashMap<String, Object> attributes = new HashMap<String, Object>();

    protected QueryNode(NodeContext<ContextElement> context) {
        this.context = context;
    }

    public void setContext(NodeContext<ContextElement> context) {
        this.context = context;
    }

    public NodeContext<ContextElement> getContext() {
        return context;
    }

    public void visit(NodeVisitor visitor) throws Exception {
        visitor.visit(this);
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    protected void copyAttributes(AttributeSource source) {
        // Keys already present take the source's values; keys only on this node stay.
        attributes.putAll(source.getAttributes());
    }

    // A copy of the node with attributes of its own.
    @Override
    public Object clone() {
        try {
            QueryNode copy = (QueryNode) super.clone();
            // super.clone() would share this map with the original; the copy gets its own map,
            // though the values in it stay shared.
            copy.attributes = new HashMap<String, Object>(attributes);
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
