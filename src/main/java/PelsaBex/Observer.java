package PelsaBex;

/**
 * Is told each row a cursor moves to.
 */
public interface Observer
{
    /**
     * Called once for each move, with the row the cursor moved to.
     */
    void onRow(int row);
}
