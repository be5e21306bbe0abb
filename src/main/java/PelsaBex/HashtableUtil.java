package PelsaBex;

import java.util.Hashtable;

/**
 * Hashtable helpers: a null key or value (which a Hashtable refuses) removes the entry or is passed over.
 */
class HashtableUtil
{
    @SuppressWarnings("unchecked")
    public static void put(Hashtable table, Object key, Object value) {
        if (key != null && value != null) {
            table.put(key, value);
        } else if (key != null) {
            table.remove(key);
        }
    }
}
