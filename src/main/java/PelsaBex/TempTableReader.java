package PelsaBex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of a value given for an aggregate column: a temporary table named by it (Name#TEMP), or the
 * JSON it holds (an array of objects, or one object). A temporary table that has no rows is an error
 * when it is required, else it gives none.
 */
public class TempTableReader
{
    /**
     * A null value counts as empty text and so ends in the error below.
     */
    public static CallbackParams[] readRows(Database database, String value, String name, String nested, boolean required, boolean json) throws DataException {
        String trimmed = value == null ? "" : value.trim();
        // The suffix is matched case-insensitively, e.g. "orders#temp".
        if (trimmed.toUpperCase().endsWith("#TEMP")) {
            List<CallbackParams> rows = database.getRows(trimmed);
            // A null list gives no rows unless required; an empty list gives none even when
            // required.
            if (rows == null && !required) {
                return new CallbackParams[0];
            } else if (rows == null) {
                throw new DataException("TempTable", "The temporary table " + trimmed + " has no rows.");
            }
            return rows.toArray(new CallbackParams[rows.size()]);
        }
        // Without json, any value that is not a temporary table is an error.
        if (json && (trimmed.startsWith("[") || trimmed.startsWith("{"))) {
            Object parsed = ResponseReader.parseJson(trimmed);
            List<CallbackParams> rows = new ArrayList<CallbackParams>();
            // An array gives a row for each element, anything else a single row: [{"a":1},5] gives
            // the rows a=1 and name=5.
            for (Object element : parsed instanceof List ? (List<?>) parsed : java.util.Collections.singletonList(parsed)) {
                CallbackParams row = new CallbackParams();
                if (element instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) element).entrySet()) {
                        // Nested objects and arrays are kept as JSON text, other values as their
                        // string form.
                        row.set(String.valueOf(e.getKey()), e.getValue() instanceof Map || e.getValue() instanceof List
                            ? JsonBuilder.toJson(e.getValue()) : String.valueOf(e.getValue()));
                    }
                } else {
                    row.set(name, String.valueOf(element));
                }
                rows.add(row);
            }
            return rows.toArray(new CallbackParams[rows.size()]);
        }
        throw new DataException("TempTable", "The value of " + name + " is neither a temporary table nor JSON.");
    }
}
