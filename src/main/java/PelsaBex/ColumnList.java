package PelsaBex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The column assignments of a statement, in the order written.
 */
public class ColumnList<T> implements Iterable<T>
{
    private List<T> items = new ArrayList<T>();

    public void add(T item) {
        items.add(item);
    }

    public List<T> getItems() {
        // Returns the list itself; changes made through it change this column list.
        return items;
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
