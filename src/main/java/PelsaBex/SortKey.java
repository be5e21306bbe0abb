package PelsaBex;

/**
 * The ORDER BY key of a row: its values, each ascending or descending, then the row's position, so
 * rows of equal values keep their order.
 */
class SortKey implements ContextComparable<SortKey>
{
    private Object[] values;
    private boolean[] descending;
    private int position;

    SortKey(Object[] values, boolean[] descending, int position) {
        this.values = values;
        this.descending = descending;
        this.position = position;
    }

    int getPosition() {
        return position;
    }

    @Override
    public int compareTo(SortKey other, ContextConfig context) {
        for (int i = 0; i < values.length; i++) {
            // Values compare by the context's rules. Descending negates only that value's result.
            // Both keys must hold the same number of values.
            int c = new CodedTreeNode(values[i]).compareTo(new CodedTreeNode(other.values[i]), context);
            if (c != 0) {
                return descending[i] ? -c : c;
            }
        }
        // The final tie-break on position keeps equal rows in input order.
        return Integer.compare(position, other.position);
    }
}
