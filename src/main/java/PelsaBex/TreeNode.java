package PelsaBex;

/**
 * A value of the engine: the object it holds, how it orders against another value, its SQL type
 * (getTypeCode), its priority among types, and a code (-99 when it has none).
 */
public interface TreeNode
{
    Object getValue();

    void setValue(Object value);

    boolean isNull();

    int compareTo(TreeNode other, ContextConfig context);

    int getTypeCode();

    int getPriority();

    default int getCode() {
        return -99;
    }
}
