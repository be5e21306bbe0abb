package cdata.jdbc.square;

import PelsaBex.BaseConnection;
import PelsaBex.BaseStatement;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * <p>Enables the API methods for SQL execution against the Square connection.
 * JDBC Driver provides three types of statement objects:  
 *  
 * <ul> 
 *   <li><code>Statement</code>
 *    that provide query, DML, and DDL capability</li> 
 *   <li><code>PreparedStatement</code>, a subclass of Statement, adds the ability to specify parameter values, recommended
 *    when repeated execution of the same SQL except a few parameter values are expected</li> 
 *   <li><code>CallableStatement</code>, a subclass of PreparedStatement, adds the ability to specify the parameters
 *    type to be IN, OUT or INOUT, to cover the parameter type of OUT or INOUT in the connected data source's schema</li> 
 * </ul> 
 * 
 * The following code fragment, where <code>con</code> is an active <code>Connection</code>, creates a 
 * <code>Statement</code>, <code>stmt</code>, and executes it. 
 * <pre><code>
 * Statement stmt = con.createStatement();
 * ResultSet rs = stmt.executeQuery("SELECT ...");
 * while(rs.next()){
 * 	...
 * }
 * </code></pre>
 * </p>
 */

public class SquareStatement extends BaseStatement implements Statement {
	public SquareStatement(final BaseConnection conn, final int defResultSetHoldability, final int defResultSetConcurrency, final int defResultSetType) throws SQLException
	{
		// The literal 2 is passed for every statement. Holdability, concurrency and type follow in
		// that order, not in createStatement's order of type, concurrency, holdability.
		super(conn, 2, defResultSetHoldability, defResultSetConcurrency, defResultSetType);
	}
}
