/*
 * TreeMap ordered by each key's context-aware compareTo, using a ContextConfig fixed at
 * construction, with keys and values exposed as collections.
 */
package PelsaBex;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeMap;

class SortedKeyMap<K extends ContextComparable, V> extends TreeMap<K, V> implements SortedMap<K, V> {

    public SortedKeyMap(ContextConfig context) {
        super(new KeyComparator(context));
    }

    @Override
    public Collection<K> keys() {
        return super.keySet();
    }

    @Override
    public Collection<V> values() {
        return super.values();
    }

    public static class KeyComparator<K extends ContextComparable> implements Comparator {
        private ContextConfig context;

        public KeyComparator(ContextConfig context) {
            this.context = context;
        }

        /**
         * Integer.MIN_VALUE + 1 is simply a large negative result. A non-null key1 against a null
         * key2 is left to key1's compareTo.
         */
        public int compareKeys(K key1, K key2) {
            // a null key sorts before any non-null key
            return key1 == null ? (key2 == null ? 0 : Integer.MIN_VALUE + 1) : key1.compareTo(key2, context);
        }

        @Override
        public int compare(Object key1, Object key2) {
            // The casts are unchecked. A key that is not a ContextComparable throws
            // ClassCastException when compareKeys calls compareTo on it.
            return compareKeys((K) key1, (K) key2);
        }
    }
}
