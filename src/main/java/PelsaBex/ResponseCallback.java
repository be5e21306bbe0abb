package PelsaBex;

import java.util.ArrayList;

/**
 * Receives the rows a response is read into: each row in the context's output row, then all of them.
 */
public interface ResponseCallback
{
    void onResponse(ConfigMap context) throws DataException;

    /**
     * Called once after the last row with every row read, whether or not rows were streamed.
     */
    void onRows(ArrayList<CallbackParams> rows) throws DataException;
}
