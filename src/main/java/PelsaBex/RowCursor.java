/*
 * Holds rows in memory and walks them with a position that runs from -1, before the first row, to
 * the row count, after the last. next, previous and seek all go through moveTo, which clamps the
 * position, tells the observer about a row it lands on, and reports whether the cursor is on a
 * row. getValue reads the current row and throws when the cursor is off the rows.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A cursor over rows held in memory, each an array of values in the order of its columns.
 */
public class RowCursor implements Cursor
{
    private TableMetadata[] columns;
    private List<Object[]> rows;
    private int position = -1;
    private Observer observer;

    public RowCursor(TableMetadata[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public RowCursor(TableMetadata[] columns) {
        this(columns, new ArrayList<Object[]>());
    }

    public void addRow(Object[] row) {
        rows.add(row);
    }

    public List<Object[]> getRows() {
        return rows;
    }

    private boolean moveTo(int row) {
        // Clamping keeps the position within -1 and the size. With 3 rows, seek(10) sets 3 and
        // returns false, and a following previous() lands on row 2.
        position = Math.max(-1, Math.min(row, rows.size()));
        if (observer != null && position >= 0 && position < rows.size()) {
            observer.onRow(position);
        }
        return position >= 0 && position < rows.size();
    }

    @Override
    public boolean next() {
        return moveTo(position + 1);
    }

    @Override
    public boolean previous() {
        return moveTo(position - 1);
    }

    @Override
    public boolean seek(int row) {
        return moveTo(row);
    }

    @Override
    public void close() {
        // Leaves the cursor past the last row, so getValue throws until previous or seek moves it
        // back.
        position = rows.size();
    }

    @Override
    public TableMetadata[] getColumns() {
        return columns;
    }

    @Override
    public Object getValue(int columnIndex) throws DataException {
        if (position < 0 || position >= rows.size()) {
            throw new DataException("Cursor", "The cursor is not on a row.");
        }
        return rows.get(position)[columnIndex];
    }

    @Override
    public Object getRawValue(int columnIndex, int rawColumn) throws DataException {
        // rawColumn is not used, so the raw value is the same as the plain one.
        return getValue(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public void setObserver(Observer observer) {
        this.observer = observer;
    }
}
