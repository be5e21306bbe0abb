/*
 * Typed list of Catalog items over ItemList. The generic getItemName, getItemField and compare
 * hooks cast to Catalog and delegate to name-based helpers, so lookups and ordering both go by
 * catalog name.
 */
package PelsaBex;

public class CatalogList extends ItemList {

	public Catalog getItem(int index) throws DataException {
		return (Catalog) getElement(index);
	}

	public Catalog[] getItems() throws Exception {
		return elements.toArray(new Catalog[elements.size()]);
	}

	/**
	 * Case-insensitive linear search that returns the first matching index or -1, skipping any
	 * element whose fetch throws.
	 */
	public int indexOfName(String name) {
		int count = getCount();
		for (int i = 0; i < count; i++)
			try {
				if (OAuthUtils.equalsIgnoreCase(name, getItem(i).getName()))
					return i;
			} catch (Exception e) {
			}

		return -1;
	}

	public CatalogList(Catalog[] items) {
		super(items);
	}

	/**
	 * Nulls sort before any catalog, and two nulls compare equal.
	 */
	public int compareCatalogs(Catalog item1, Catalog item2) {
		if (item1 != null) {
			if (item2 != null)
				return compareText(item1.getName(), item2.getName());
			else
				return 1;
		} else {
			if (item2 != null)
				return -1;
			else
				return 0;
		}
	}

	protected String nameOf(Catalog item) {
		return item.getName();
	}

	protected String nameForKey(Catalog item, String key) {
		// Only the CatalogName key yields a value; any other key gives an empty string.
		if (OAuthUtils.equalsIgnoreCase("CatalogName", key))
			return item.getName();
		else
			return "";
	}

	public CatalogList() {
		super(new Catalog[0]);
	}

	@Override
	protected String getItemField(Object item, String key) {
		return nameForKey((Catalog) item, key);
	}

	@Override
	protected String getItemName(Object item) {
		return nameOf((Catalog) item);
	}

	@Override
	public int compare(Object item1, Object item2) {
		return compareCatalogs((Catalog) item1, (Catalog) item2);
	}
}
