package cdata.jdbc.square;

import PelsaBex.ProcedureSchema;
import PelsaBex.BaseCallableParameterMetaData;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * An object that can be used to get information about the types and properties for each 
 * parameter marker in a <code>CallableStatement</code> object.
 */
public class SquareCallableParameterMetaData extends BaseCallableParameterMetaData implements ParameterMetaData {
	/**
	* Create metadata object with result schema descriptor.
	* @param procedure procedure schema
	* @throws SQLException  if a database access error occurs 
	*/
	public SquareCallableParameterMetaData(ProcedureSchema procedure) throws SQLException {
		// All parameter details come from the given procedure schema, which is passed unchanged to
		// the base class.
		super(procedure);
	}
}
