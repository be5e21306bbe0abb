package PelsaBex;

/**
 * Rows of a result, read forwards and backwards. Row positions given to seek count from 0; -1 is
 * before the first row.
 */
public interface Cursor
{
    boolean next() throws DataException;

    boolean previous() throws DataException;

    boolean seek(int row) throws DataException;

    void close() throws DataException;

    TableMetadata[] getColumns() throws DataException;

    Object getValue(int columnIndex) throws DataException;

    Object getRawValue(int columnIndex, int rawColumn) throws Exception;

    int getColumnCount();

    int getRowCount() throws Exception;

    void setObserver(Observer observer);

    /**
     * True only when getRowCount is above zero, so a zero or negative count means no rows.
     */
    default boolean hasRows() throws Exception {
        return getRowCount() > 0;
    }
}
