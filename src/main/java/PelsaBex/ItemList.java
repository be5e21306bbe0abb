package PelsaBex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of named items, read by index and by field, compared by the subclass.
 */
public abstract class ItemList {

	protected List<Object> elements;

	public ItemList(Object[] items) {
		// A copy of the items, so changing elements leaves the given array as it was.
		elements = new ArrayList<Object>(Arrays.asList(items));
	}

	public int getCount() {
		return elements.size();
	}

	public Object getElement(int index) throws DataException {
		// Out-of-range indexes throw a DataException rather than the list's
		// IndexOutOfBoundsException.
		if (index < 0 || index >= elements.size())
			throw new DataException("ItemList", "Index " + index + " is out of range.");
		return elements.get(index);
	}

	// Compares two names without case; null sorts first.
	protected int compareText(String a, String b) {
		if (a == null || b == null)
			return a == b ? 0 : (a == null ? -1 : 1);
		return a.compareToIgnoreCase(b);
	}

	protected abstract String getItemField(Object item, String key);

	protected abstract String getItemName(Object item);

	public abstract int compare(Object item1, Object item2);
}
