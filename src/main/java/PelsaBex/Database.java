package PelsaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The temporary tables of a connection: INSERT INTO Name#TEMP keeps rows here, for a later statement
 * to pass the table by its name (e.g. the line items of CreateOrder).
 */
public class Database
{
    private HashMap<String, List<CallbackParams>> tables = new HashMap<String, List<CallbackParams>>();

    public synchronized void insert(String table, CallbackParams row) {
        tables.computeIfAbsent(table.toUpperCase(), k -> new ArrayList<CallbackParams>()).add(row);
    }

    // The rows of the table, or null when it has none.
    public synchronized List<CallbackParams> getRows(String table) {
        return tables.get(table.toUpperCase());
    }
}
