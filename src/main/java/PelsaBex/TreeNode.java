package PelsaBex;

/**
 * A value of the engine, with its type code (-99 when it has none).
 */
public interface TreeNode
{
    Object getValue();

    void setValue(Object value);

    boolean isNull();

    int compareTo(TreeNode other, ContextConfig context) throws DataException;

    int getCode();
}
