package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts, each with an optional key; put replaces the value of a key.
 */
class StringList
{
    private List<String[]> items = new ArrayList<String[]>();

    public void add(String value) {
        // add uses the empty key, which put never replaces.
        items.add(new String[] { "", value });
    }

    public void put(String key, String value) {
        for (String[] item : items) {
            // An empty key never matches, so put with "" always appends. Only the first item with
            // a given key is replaced.
            if (!key.isEmpty() && item[0].equals(key)) {
                item[1] = value;
                return;
            }
        }
        items.add(new String[] { key, value });
    }

    public String getKey(int index) {
        return items.get(index)[0];
    }

    public String getValue(int index) {
        return items.get(index)[1];
    }

    public int size() {
        return items.size();
    }
}
