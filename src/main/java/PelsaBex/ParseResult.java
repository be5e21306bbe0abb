/*
 * Collects parsed options and looks them up by normalized name or alias; findValues merges the
 * values of every matching entry, and getFirstValue returns the first of those or null.
 */
package PelsaBex;

import java.util.Vector;

public class ParseResult
{
	private Vector<Option> entries = new Vector();

	/**
	 * findEntry yields null when nothing matches, so contains is false for unknown or null names.
	 */
	public boolean contains(String name)
	{
		return this.entries.contains(findEntry(name));
	}

	private String[] findValues(String name) {
		Vector values = new Vector();
		name = NameNormalizer.normalize(name);

		for (Option e : this.entries) {
			if (name.equals(e.getName()) || name.equals(e.getAlias())) {
				values.addAll(e.getValues());
			}
		}
		// An empty merge gives null rather than an empty array, so getFirstValue never indexes an
		// empty array.
		return values.isEmpty() ? 
			null : 
			(String[])values.toArray(new String[values.size()]);
	}

	public String getFirstValue(String name) {
		String[] values = findValues(name); 
		return values == null ? null : values[0];
	}

	private Option findEntry(String name) {
		if (name == null) return null; 
		name = NameNormalizer.normalize(name);
		
		for (Option e : this.entries) if (name.equals(e.getName()) || name.equals(e.getAlias())) return e;
		return null;
	}

	void addEntry(Option e) {
		this.entries.add(e);
	}
}
