package PelsaBex;

/**
 * Where a query-tree node belongs: the element of the statement it stands for.
 */
public class NodeContext<T>
{
    private T element;

    public NodeContext(T element) {
        this.element = element;
    }

    public T getElement() {
        return element;
    }
}
