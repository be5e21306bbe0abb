package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * What a plan operator is asked to work on: the row sets its parent gave, the latest last.
 */
public class QueryRequest
{
    private List<RowCursor> rows = new ArrayList<RowCursor>();

    public QueryRequest(RowCursor rows) {
        // A request starts with a single row set, so size() is 1 until more are added.
        this.rows.add(rows);
    }

    public int size() {
        return rows.size();
    }

    public RowCursor getRow(int index) {
        return rows.get(index);
    }
}
