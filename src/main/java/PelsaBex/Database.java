package PelsaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The temporary tables of a connection: INSERT INTO Name#TEMP keeps rows here, for a later statement
 * to pass the table by its name (e.g. the line items of CreateOrder); CACHE keeps its tables here too.
 */
public class Database
{
    private HashMap<String, List<CallbackParams>> tables = new HashMap<String, List<CallbackParams>>();
    private HashMap<String, TableMetadata[]> columns = new HashMap<String, TableMetadata[]>();

    public synchronized void insert(String table, CallbackParams row) {
        // Names are upper-cased, so Items#temp and ITEMS#TEMP are one table. Rows added this way
        // leave getColumns null.
        tables.computeIfAbsent(table.toUpperCase(), k -> new ArrayList<CallbackParams>()).add(row);
    }

    // Makes the table anew with these columns and no rows (the connection's cache tables).
    public synchronized void create(String table, TableMetadata[] columns) {
        // Replaces any rows already kept under the name.
        tables.put(table.toUpperCase(), new ArrayList<CallbackParams>());
        this.columns.put(table.toUpperCase(), columns);
    }

    // The columns of a table made with create, or null.
    public synchronized TableMetadata[] getColumns(String table) {
        return columns.get(table.toUpperCase());
    }

    // The rows of the table, or null when it has none.
    public synchronized List<CallbackParams> getRows(String table) {
        // Null only for a name never inserted into or created; a table made by create and left
        // empty gives an empty list.
        return tables.get(table.toUpperCase());
    }
}
