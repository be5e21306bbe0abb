package cdata.jdbc.square;

import PelsaBex.BaseCallableStatement;
import PelsaBex.BaseConnection;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * A statement used to execute stored procedures.
 * <p>
 * The following code fragment creates the <code>CallableStatement</code> object <code>cs</code>
 * with two parameters, executes the stored procedure UPDATE_QTY, and then 
 * uses the <code>ParameterMetaData</code> object <code>pmdata</code> to discover 
 * information about parameters in <code>cs</code>.
 * <pre><code>
 * CallableStatement cs = conn.prepareCall("{CALL UPDATE_QTY(?, ?)}");
 * ResultSet rs = cs.executeQuery();
 * ParameterMetaData pmdata = cs.getParameterMetaData();
 * ...
 * </code></pre>
 */

public class SquareCallableStatement extends BaseCallableStatement implements CallableStatement {
	/**
	 * Arguments reach the base class in this order: holdability, then concurrency, then type. This
	 * differs from the JDBC createStatement order of type, concurrency, holdability.
	 */
	public SquareCallableStatement(String serialForm, BaseConnection connection, int resultSetHoldability, int resultSetConcurrency, int resultSetType) throws SQLException {
		super(serialForm, connection, resultSetHoldability, resultSetConcurrency, resultSetType);
	}
}
