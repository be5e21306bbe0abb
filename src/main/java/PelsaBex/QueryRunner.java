package PelsaBex;

/**
 * Runs a query of the engine on a connection, for an operation that needs the current values of a
 * record; each row comes back as an item of its column values.
 */
public class QueryRunner
{
    public static CallbackParams[] executeQuery(String sql, ApiConnection connection) throws DataException {
        QueryContext engine = new QueryContext(connection);
        try {
            Cursor cursor = engine.execute(engine.prepare(sql), new Object[0], 0);
            TableMetadata[] columns = cursor.getColumns();
            java.util.List<CallbackParams> rows = new java.util.ArrayList<CallbackParams>();
            while (cursor.next()) {
                CallbackParams row = new CallbackParams();
                for (int i = 0; i < columns.length; i++) {
                    Object value = cursor.getValue(i);
                    // A null column is left out of the row, so a missing name stands for null.
                    if (value != null) {
                        row.set(columns[i].getName(), ValueConverter.toText(value));
                    }
                }
                rows.add(row);
            }
            return rows.toArray(new CallbackParams[rows.size()]);
        } catch (DataException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new DataException(ex);
        }
    }
}
