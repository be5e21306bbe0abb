/*
 * A set of TreeNode values built on a TreeMap whose entries all map to one shared marker object,
 * ordered by NodeComparator with the given ContextConfig. In a VARCHAR set, non-null nodes are
 * converted through the context's converter and wrapped in CodedTreeNode on both add and lookup,
 * so stored and probed keys have the same form. The map is also a TreeNode itself: its value is
 * null, it counts as null while empty, and it compares equal to any node.
 */
package PelsaBex;

import java.sql.Types;
import java.util.Comparator;
import java.util.TreeMap;

class SortedNodeMap extends TreeMap<TreeNode, Object> implements TreeNode
{
    private static Object PRESENT = new Object();
    private int kind;
    private ContextConfig context;

    public SortedNodeMap(int kind, ContextConfig context)
    {
        super(new NodeComparator(context));
        this.kind = kind;
        this.context = context;
    }

    public boolean contains(TreeNode o)
    {
        //for VARCHAR, look up the converted value
        if (kind == Types.VARCHAR && !o.isNull())
        {
            // A probe node is converted the same way add stores it; without this step a VARCHAR
            // lookup would compare raw against converted values.
            CodedTreeNode dsiValue = new CodedTreeNode(context.getConverter(false).convert(o.getValue()));
            o = dsiValue;
        }
        return (containsKey(o));
    }

    public void add(TreeNode o)
    {
        // contains gets the raw node and converts it itself, so a new VARCHAR node is converted
        // twice, once for the check and once for storage.
        if (!contains(o))
        {
            //for VARCHAR, store the converted value, as contains looks it up
            if (kind == Types.VARCHAR && !o.isNull())
            {
                o = new CodedTreeNode(context.getConverter(false).convert(o.getValue()));
            }
            put(o, PRESENT);
        }
    }

    //Node Implementation
    @Override
    public Object getValue()
    {
        return null;
    }

    @Override
    public void setValue(Object value)
    {
        //nothing is stored here
    }

    @Override
    public boolean isNull()
    {
        return size() == 0;
    }

    @Override
    public int compareTo(TreeNode other, ContextConfig context)
    {
        return 0;
    }

    @Override
    public int getTypeCode()
    {
        return DataTypes.SET.type.getCode();
    }

    @Override
    public int getPriority()
    {
        return -99;
    }

    /**
     * Separate class to sort TreeNode objects
     */
    public static class NodeComparator implements Comparator
    {
        private ContextConfig context;

        public NodeComparator(ContextConfig context)
        {
            this.context = context;
        }

        public int compareNodes(TreeNode first, TreeNode second)
        {
            int i;

            //check for null values
            if (first.isNull())
            {
                // Nulls sort first, and two nulls are equal, so the set keeps at most one null
                // node. MIN_VALUE + 1 is the exact negative of MAX_VALUE, so the two null cases
                // mirror each other with no overflow on negation.
                i = second.isNull() ? 0 : Integer.MIN_VALUE + 1;
            }
            else if (second.isNull())
            {
                i = Integer.MAX_VALUE;
            }
            else
            {
                i = first.compareTo(second, context);
            }
            return i;
        }

        /**
         * Comparator interface
         */
        @Override
        public int compare(Object o1, Object o2)
        {
            return compareNodes((TreeNode) o1, (TreeNode) o2);
        }
    }
}
