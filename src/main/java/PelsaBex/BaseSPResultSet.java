package PelsaBex;

import java.sql.SQLException;

/**
 * The result set of a stored procedure: the rows its script pushed, with the procedure's outputs as columns.
 */
public class BaseSPResultSet extends BaseResultSet {

	/**
	 * Adds nothing to the base set; the procedure's rows come through the cursor.
	 */
	public BaseSPResultSet(Cursor cursor, BaseConnection connection) throws SQLException {
		super(cursor, connection);
	}
}
