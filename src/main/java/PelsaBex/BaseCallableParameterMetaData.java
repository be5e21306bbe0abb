/*
 * Answers JDBC parameter-metadata questions from the procedure schema's parameter array, which is
 * taken once when the object is built. Each per-parameter method goes through parameter() for the
 * index check. The type name, the class name and signedness are derived from the SQL type with
 * BaseResultSetMetaData's helpers; every numeric type counts as signed.
 */
package PelsaBex;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * Describes the parameters of a stored procedure from its script: inputs are IN, outputs OUT.
 */
public class BaseCallableParameterMetaData implements ParameterMetaData {

	private TableMetadata[] parameters;

	public BaseCallableParameterMetaData(ProcedureSchema procedure) throws SQLException {
		this.parameters = procedure.getParameters();
	}

	/**
	 * JDBC numbers parameters from 1, so index 1 is entry 0. Index 0 or count+1 throws.
	 */
	private TableMetadata parameter(int param) throws SQLException {
		if (param < 1 || param > parameters.length) {
			throw new SQLException("The parameter index " + param + " is out of range.");
		}
		return parameters[param - 1];
	}

	@Override
	public int getParameterCount() throws SQLException { return parameters.length; }

	/**
	 * Required parameters report no nulls; all the others report nullable.
	 */
	@Override
	public int isNullable(int param) throws SQLException { return parameter(param).isRequired() ? parameterNoNulls : parameterNullable; }

	@Override
	public boolean isSigned(int param) throws SQLException { return BaseResultSetMetaData.isNumeric(getParameterType(param)); }

	@Override
	public int getPrecision(int param) throws SQLException { return parameter(param).getColumnSize(); }

	/**
	 * parameter() is called only for its range check; the scale is reported as 0 for any valid
	 * index.
	 */
	@Override
	public int getScale(int param) throws SQLException { parameter(param); return 0; }

	@Override
	public int getParameterType(int param) throws SQLException { return parameter(param).getSqlDataType(); }

	@Override
	public String getParameterTypeName(int param) throws SQLException { return BaseResultSetMetaData.typeName(getParameterType(param)); }

	@Override
	public String getParameterClassName(int param) throws SQLException { return BaseResultSetMetaData.className(getParameterType(param)); }

	@Override
	public int getParameterMode(int param) throws SQLException {
		// Any direction other than INPUT is reported as OUT.
		return parameter(param).getDirection() == TableMetadata.INPUT ? parameterModeIn : parameterModeOut;
	}

	/**
	 * Unwraps only to a type this object already is; it never delegates to another object.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new SQLException("The metadata is not a " + iface.getName() + ".");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
