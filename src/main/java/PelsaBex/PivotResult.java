package PelsaBex;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * The pivoted row of a PIVOT: from the rows of its source, each holding the aggregated value and the
 * pivot column's value, one column per pivot value with the SUM of the values of its rows (or, with
 * COUNT, their number). Read as a cursor, the value at a position is the row at that position.
 */
public class PivotResult extends RowCursor
{
    private List<String> values;
    private boolean count;

    public PivotResult(TableMetadata[] columns, List<String> values, boolean count) {
        super(columns);
        this.values = values;
        this.count = count;
    }

    public void bindSource(RowCursor source) throws DataException {
        Object[] row = new Object[values.size()];
        for (int i = 0; i < row.length; i++) {
            BigDecimal sum = null;
            long rows = 0;
            for (Object[] r : source.getRows()) {
                // r[0] is the aggregated value and r[1] the pivot value, matched as text; a null
                // pivot value matches no column.
                if (r[1] != null && values.get(i).equals(ValueConverter.toText(r[1]))) {
                    rows++;
                    if (!count && r[0] != null) {
                        // COUNT counts matching rows even when their value is null; SUM skips
                        // nulls and stays null with none: values 5, null and 7 give SUM 12, COUNT
                        // 3.
                        sum = (sum == null ? BigDecimal.ZERO : sum).add(ValueConverter.toDecimal(r[0]));
                    }
                }
            }
            row[i] = count ? (Object) rows : sum == null ? null : ValueConverter.narrow(sum);
        }
        // Earlier rows are dropped, so binding again still leaves one row.
        getRows().clear();
        addRow(row);
    }

    @Override
    public Object getValue(int row) {
        Object[] values = getRows().get(row);
        return (ConnectionBase) () -> Collections.singletonList(values);
    }
}
