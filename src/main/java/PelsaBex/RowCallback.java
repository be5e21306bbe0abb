package PelsaBex;

/**
 * Receives each row a sub-operation emits, in place of the rows going to its context.
 */
public interface RowCallback
{
    /**
     * Called once for each row emitted; a DataException thrown here goes back to whatever emitted
     * the row.
     */
    void onRow(CallbackParams row) throws DataException;
}
