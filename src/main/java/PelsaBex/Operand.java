package PelsaBex;

import java.util.List;

/**
 * A side of a criterion handed to a request builder: a column of the table, or constant values.
 */
public class Operand
{
    private TableMetadata column;
    private List<String> values;

    public Operand(TableMetadata column, List<String> values) {
        this.column = column;
        this.values = values;
    }

    public TableMetadata getColumn() {
        return column;
    }

    public String getValue() {
        // The first value, or null when there are none.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * Returns the list as it was given, which may be null, unlike getValue.
     */
    public Iterable<String> getValues() {
        return values;
    }
}
