package PelsaBex;

import java.sql.Types;

/**
 * A value in a tree of values: the object it holds, whether it may hold children, and how it orders
 * against another value (NULL first; rows, held as arrays, column by column).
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

    public int compareTo(TreeNode other, ContextConfig context) {
        // Rows compare element by element, and the first difference decides.
        ValueComparator comparator = new ValueComparator();
        if (getValue() instanceof Object[] && other.getValue() instanceof Object[]) {
            Object[] a = (Object[]) getValue();
            Object[] b = (Object[]) other.getValue();
            for (int i = 0; i < Math.min(a.length, b.length); i++) {
                int c = comparator.compare(a[i], b[i]);
                if (c != 0) {
                    return c;
                }
            }
            // Rows with equal prefixes order by length: (1, 2) comes before (1, 2, 3).
            return a.length - b.length;
        }
        return comparator.compare(getValue(), other.getValue());
    }

    // The SQL type of the value held.
    public int getTypeCode() {
        Object v = getValue();
        // A value that matches no test, null included, counts as VARCHAR.
        return v instanceof Number ? Types.NUMERIC : v instanceof Boolean ? Types.BOOLEAN
            : v instanceof java.util.Date ? Types.TIMESTAMP : v instanceof Object[] ? DataTypes.SET.type.getCode() : Types.VARCHAR;
    }

    // Types widen in this order when values of two types meet.
    public int getPriority() {
        return TypeRules.rank(getTypeCode());
    }
}
