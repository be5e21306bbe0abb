package PelsaBex;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * An RSB item: named attributes, each with one or more values. Names compare without case; setting
 * "name#" appends a value instead of replacing them.
 */
public class CallbackParams implements AttributeStore
{
    private String name;
    private java.util.Map<String, Integer> attributeMap;
    private LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
    private LinkedHashMap<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();

    public CallbackParams() {
        this("");
    }

    public CallbackParams(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String get(String attr) {
        // Only the first value is returned; this is null when the attribute is absent or has no
        // values.
        Vector<String> v = values.get(attr.toLowerCase());
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public void set(String attr, String value) {
        // e.g. set("A#","1") then set("a#","2") gives a = [1, 2] listed as "A"; a later
        // set("a","3") leaves [3] listed as "a".
        boolean append = attr.endsWith("#");
        if (append) {
            attr = attr.substring(0, attr.length() - 1);
        }
        String key = attr.toLowerCase();
        Vector<String> v = values.get(key);
        if (v == null || !append) {
            v = new Vector<String>();
            values.put(key, v);
            // The listed name takes the casing of the last replacing set; appends keep the earlier
            // one.
            names.put(key, attr);
        }
        v.add(value);
    }

    public String[] getNames() {
        // Names come in first-insertion order; removing and setting again moves a name to the end.
        return names.values().toArray(new String[names.size()]);
    }

    public Vector<String> getValues(String attr) {
        // Returns the stored list itself, or null when the attribute is absent.
        return values.get(attr.toLowerCase());
    }

    public void setValue(String attr, String value) {
        // A null value removes the attribute and its listed name, rather than storing null.
        if (value == null) {
            values.remove(attr.toLowerCase());
            names.remove(attr.toLowerCase());
        } else {
            set(attr, value);
        }
    }

    // Copies every attribute of the other item; with overwrite false, those this item has stay.
    public void copyFrom(CallbackParams other, boolean overwrite) {
        for (String attr : other.getNames()) {
            // With overwrite, the other item's values replace this item's values; they are not
            // merged.
            if (overwrite || getValues(attr) == null) {
                // The list is copied, so later appends to one item do not reach the other.
                values.put(attr.toLowerCase(), new Vector<String>(other.getValues(attr)));
                names.put(attr.toLowerCase(), attr);
            }
        }
    }

    // The item's columns are its attributes whose names match the pattern (* and ?); the others go.
    public void emitColumns(String pattern) {
        // getNames gives a fresh array, so removing attributes inside the loop does not disturb
        // the iteration.
        for (String attr : getNames()) {
            if (!WildcardMatcher.matches(attr, pattern)) {
                setValue(attr, null);
            }
        }
    }

    // Rebuilding the item: the names and the positions of their values, then the values in that order.
    public void setAttributeMap(java.util.Map<String, Integer> map) {
        attributeMap = map;
    }

    /**
     * setAttributeMap must be called first. Each map value indexes this list, and an index past
     * its end throws.
     */
    public void setAttributeOrder(Vector values) {
        // Clears every attribute first, so only those found through the map remain.
        for (String attr : getNames()) {
            setValue(attr, null);
        }
        // The attributes are set in the map's iteration order, which is how getNames will list
        // them.
        for (java.util.Map.Entry<String, Integer> e : attributeMap.entrySet()) {
            Object value = values.get(e.getValue());
            if (value != null) {
                set(e.getKey(), value.toString());
            }
        }
    }
}
