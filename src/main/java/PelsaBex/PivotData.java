package PelsaBex;

import java.util.List;

/**
 * The PIVOT clause of a table: the table (its source), the column whose values become columns, and
 * the items: first the aggregated column (or the COUNT marker), then the pivot values.
 */
public class PivotData
{
    /**
     * Named as the aggregated column when the PIVOT counts rows; PlanNode then reads the pivot
     * column in its place.
     */
    public static final String COUNT_MARKER = "_@@@PIVOT_COUNT_AGGREGATION@@@_";

    private String source;
    private String pivotColumn;
    private List<Expression> items;

    public PivotData(String source, String pivotColumn, List<Expression> items) {
        this.source = source;
        this.pivotColumn = pivotColumn;
        // The list is kept, not copied.
        this.items = items;
    }

    public String getSource() {
        return source;
    }

    public String getPivotColumn() {
        return pivotColumn;
    }

    public List<Expression> getItems() {
        return items;
    }
}
