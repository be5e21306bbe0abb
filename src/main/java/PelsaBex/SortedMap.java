package PelsaBex;

import java.util.Collection;

/**
 * A map in the order of its keys.
 */
public interface SortedMap<K, V>
{
    /**
     * The keys come in their order, and values in the order of their keys.
     */
    Collection<K> keys();

    Collection<V> values();
}
