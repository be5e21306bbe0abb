package cdata.jdbc.square;

import PelsaBex.Cursor;
import PelsaBex.BaseConnection;
import PelsaBex.BaseSPResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A result set holding the table data returned from a stored procedure.
 * <P>
 * It is created by executing one or more stored procedures
 * defined in the schema and the statement is created using JDBC API.
 * <p>
 */
public class SquareSPResultSet extends BaseSPResultSet implements ResultSet {
	/**
	 * Package-private. Rows come from the given cursor.
	 */
	SquareSPResultSet(Cursor c, BaseConnection conn) throws SQLException {
		super(c, conn);
	}

}
