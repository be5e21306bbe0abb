/*
 * Presents several cursors as one cursor whose rows run through each cursor in the order they were
 * added. resultSetIndex selects the cursor that serves reads, and next and previous move on to a
 * neighbouring cursor once the current one runs out, while rowIndex counts the overall position.
 * seek locates the cursor from the row counts. Column data always comes from the current cursor,
 * so the cursors are expected to share one column layout.
 */
package PelsaBex;

import java.util.Vector;

/**
 * Contains collection of result sets having same
 * format.
 */
public class MultipleResultSet implements Cursor {

    private Vector<Cursor> resultSets= new Vector<Cursor>();
    /**
     * Overall row position across all cursors. The value -1 means no row has been reached yet, and
     * getValue and getRawValue refuse to read in that state.
     */
    private int rowIndex = -1;
    private int resultSetIndex = 0;

    public MultipleResultSet(){}
    /**
     * Add a result set
     * @param resultSet resultSet
     */
    public void addResultSet(final Cursor resultSet) throws DataException{
        if (resultSet == null){
            throw new DataException("MultipleResultSet",
                    "The result set cannot be null");
        }
        resultSets.add(resultSet);
    }


    /**
     * Advances resultSetIndex and returns that cursor, or returns null with the index left on the
     * last cursor.
     */
    private Cursor nextResultSet(){

        if (resultSetIndex + 1 < resultSets.size()){
             return resultSets.get(++resultSetIndex);
        }

        return null;
    }


    private Cursor previousResultSet(){

        if (resultSetIndex - 1 >= 0){
             return resultSets.get(--resultSetIndex);
        }

        return null;
    }

    @Override
    public boolean previous() throws DataException{

        // With no cursors added, get(0) throws, and the exception comes back wrapped in a
        // DataException. Otherwise earlier cursors are tried in turn, each asked for its previous
        // row, until one moves or the first cursor has been passed.
        try{
            boolean done = resultSets.get(resultSetIndex).previous();

            if (!done){
                 // Search another result set
                 Cursor next = null;
                 while((next = previousResultSet()) != null){
                     done = next.previous();
                     if (done){
                         break;
                     }
                 }
            }

            if (done){
                rowIndex--;
            }

            return done;
        } catch (Exception e) {
            throw new DataException("MultipleResultSet", ConfigException.messageOf(e));
        }
    }

    @Override
    public boolean next() throws DataException {

        try {
            boolean done = false;

            // An empty list yields false without touching any cursor. When the current cursor is
            // exhausted, each later cursor is tried in turn, so an empty cursor in the middle is
            // skipped over.
            done = resultSets.size() > 0 &&
                    resultSets.get(resultSetIndex).next();

            if (!done){
                 // Search another result set
                 Cursor next = null;
                 while((next = nextResultSet()) != null){
                     done = next.next();
                     if (done){
                         break;
                     }
                 }
            }

            if (done){
                rowIndex++;
            }

            return done;
        } catch (Exception e) {
            throw new DataException("MultipleResultSet", ConfigException.messageOf(e));
        }

    }

    @Override
    public boolean seek(int row) throws DataException {
        try {
            // The row is counted over all result sets: find the one that holds it.
            int offset = 0;
            resultSetIndex = 0;
            // Example with row counts 3, 5 and 2, seeking row 6: 6 >= 0 + 3 moves on with offset
            // 3, then 6 < 3 + 5 stops, so the second cursor seeks its row 3. The loop never passes
            // the last cursor, so any larger row is sent to that cursor.
            while (resultSetIndex < resultSets.size() - 1 && row >= offset + resultSets.get(resultSetIndex).getRowCount()) {
                offset += resultSets.get(resultSetIndex++).getRowCount();
            }
            boolean done = resultSets.get(resultSetIndex).seek(row - offset);
            if (done){
                // rowIndex changes only on success, while resultSetIndex has already moved even if
                // the seek fails.
                this.rowIndex = row;
            }
            return done;
        } catch (Exception e){
            throw new DataException("WrapperResultSet",
                    ConfigException.messageOf(e));
        }
    }

    @Override
    public void close() throws DataException{
        try {
            // Any failure stops the loop and is rethrown as a DataException.
            for (Cursor result : resultSets){
                result.close();
            }
        } catch (Exception e) {
            throw new DataException("WrapperResultSet", ConfigException.messageOf(e));
        }
    }

    @Override
    public TableMetadata[] getColumns() throws DataException {

        try {
            if (resultSets.size() > 0){
                return resultSets.get(resultSetIndex).getColumns();
            } else {
                return new TableMetadata[0];
            }
        } catch (Exception e) {
            throw new DataException("WrapperResultSet", ConfigException.messageOf(e));
        }
    }

    @Override
    public Object getValue(int columnIndex) throws DataException {

        if (rowIndex == -1){
            throw new DataException("WrapperResultSet",
                    Messages.get("You must iterate through the result set and check for the next row before reading from it."));
        }

        try {
            return resultSets.get(resultSetIndex).getValue(columnIndex);
        } catch (Exception e) {
            throw new DataException("WrapperResultSet", ConfigException.messageOf(e));
        }
    }

    @Override
    public Object getRawValue(int columnIndex, int rawColumn) throws Exception {

        if (rowIndex == -1){
            throw new DataException("WrapperResultSet",
                    Messages.get("You must iterate through the result set and check for the next row before reading from it."));
        }

        try {
            return resultSets.get(resultSetIndex).getRawValue(columnIndex, rawColumn);
        } catch (Exception e) {
            throw new DataException("WrapperResultSet", ConfigException.messageOf(e));
        }
    }

    @Override
    public int getColumnCount() {
        // Needs at least one cursor to have been added, since there is no empty-list check here.
        return resultSets.get(resultSetIndex).getColumnCount();
    }

    @Override
    public int getRowCount() throws Exception{
        // The rows of all result sets, as seek counts them.
        int count = 0;
        for (Cursor result : resultSets) {
            count += result.getRowCount();
        }
        return count;
    }

    @Override
    public void setObserver(Observer observer) {
        // Do nothing
    }
}
