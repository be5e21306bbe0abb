/*
 * Deep-copies a composite node: each child is cloned and cast to QueryNode before it joins a new
 * CopyableNode, and then the attributes are copied from this node.
 */
package PelsaBex;

class CopyableNode extends CompositeNode
{
    @Override
    public Object clone() {
        CopyableNode copy = new CopyableNode();

        for (Node n : this.getChildren()) {
            QueryNode node = (QueryNode)n.clone(); 
            copy.addChild(node);
        }

        copy.copyAttributes(this);
        return copy; 
    }
}
