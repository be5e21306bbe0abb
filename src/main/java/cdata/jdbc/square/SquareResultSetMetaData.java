package cdata.jdbc.square;

import PelsaBex.BaseConnection;
import PelsaBex.ResultSetOptions;
import PelsaBex.TableMetadata;
import PelsaBex.BaseResultSetMetaData;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Mechanism for determining column info to get information about the types and properties of the columns in a <code>ResultSet</code> object.
 * <p>
 * The methods in this interface return information about the types and properties of the columns in a <code>ResultSet</code> object.
 * </p>
 */
public class SquareResultSetMetaData extends BaseResultSetMetaData implements ResultSetMetaData {
	/**
	 * Package-private. Column information comes from the table metadata array, which is passed
	 * unchanged to the base class.
	 */
	SquareResultSetMetaData(BaseConnection conn, TableMetadata[] schema, ResultSetOptions options)
		throws SQLException
	{
		super(conn, schema, options);
	}

}
