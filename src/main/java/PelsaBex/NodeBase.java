package PelsaBex;

/**
 * The base of the nodes of a parsed document; nodes can be copied.
 */
public class NodeBase implements Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy: the copy shares its field values with the original.
        return super.clone();
    }
}
