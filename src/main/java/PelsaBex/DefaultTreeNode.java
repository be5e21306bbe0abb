package PelsaBex;

/**
 * A value in a tree of values: the object it holds, whether it may hold children, and how it orders
 * against another value.
 */
public class DefaultTreeNode
{
    private Object userObject;
    private boolean allowsChildren;

    public DefaultTreeNode(Object userObject, boolean allowsChildren) {
        this.userObject = userObject;
        this.allowsChildren = allowsChildren;
    }

    public Object getValue() {
        return userObject;
    }

    public void setValue(Object value) {
        userObject = value;
    }

    public boolean isNull() {
        return userObject == null;
    }

    public boolean getAllowsChildren() {
        return allowsChildren;
    }

    // NULL orders first; other values as SQL compares them.
    public int compareTo(TreeNode other, ContextConfig context) throws DataException {
        return new ValueComparator().compare(getValue(), other.getValue());
    }
}
