package PelsaBex;

/**
 * Orders against another of its kind as the context's collation says.
 */
public interface ContextComparable<K>
{
    /**
     * Negative, zero or positive, as with Comparable, but under the context's collation.
     */
    int compareTo(K other, ContextConfig context);
}
