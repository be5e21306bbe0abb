package cdata.jdbc.square;

import PelsaBex.BaseConnection;
import PelsaBex.BaseDatabaseMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Comprehensive information about the database as a whole.
 * <p>
 * This interface is implemented by driver vendors to let users know the capabilities 
 * of a database management system (DBMS) in combination with
 * the driver based on JDBC technology
 * ("JDBC driver") that is used with it.  Different relational DBMS vendors
 * in general support different features in different combinations, and JDBC driver
 * vendors may implement features in different ways using the JDBC API.
 * </p>
 */

public class SquareDatabaseMetaData extends BaseDatabaseMetaData implements DatabaseMetaData {
	public SquareDatabaseMetaData(BaseConnection connection) {
		super(connection);
	}
	
	/**
	 * Retrieves the name of this JDBC driver's database product.
	 * 
	 * @return database product name
	 * @exception SQLException
	 */
	@Override
	public String getDatabaseProductName() throws SQLException {
		// These strings are fixed text. Keep them in step with getDriverVersion and the major and
		// minor numbers.
		return "Examplesoft JDBC Driver for Square 2023";
	}

	/**
	 * Retrieves the version number of this JDBC driver's database product.
	 * 
	 * @return database product version
	 * @exception SQLException
	 */
	@Override
	public String getDatabaseProductVersion() throws SQLException {
		return "23.0.8771";
	}

	/**
	 * Retrieves this JDBC driver's major version number.
	 * 
	 * @return JDBC driver major version
	 */
	@Override
	public int getDriverMajorVersion() {
		// Must match the leading parts of the version strings: 23.0.8771 gives major 23 and minor
		// 0.
		return 23;
	}

	/**
	 * Retrieves this JDBC driver's minor version number.
	 * 
	 * @return JDBC driver minor version number
	 */
	@Override
	public int getDriverMinorVersion() {
		return 0;
	}

	
	/**
	 * Retrieves the version number of this JDBC driver as a <code>String</code>.
	 * 
	 * @return JDBC driver version
	 * @exception SQLException
	 *                if a database access error occurs
	 */
	@Override
	public String getDriverVersion() throws SQLException {
		// This is the product version with a fourth part of 0 added.
		return "23.0.8771.0";
	}

}
