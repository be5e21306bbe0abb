/*
 * Answers JDBC parameter metadata for a prepared statement from a list of parameter keys, one per
 * ? in order, and from shared options. Each per-parameter method first checks the 1-based index
 * through parameter, so a bad index throws an SQLException even where the answer does not depend
 * on the parameter. The SQL type comes from the key, and the type name, class name and signedness
 * are derived from that type by BaseResultSetMetaData.
 */
package PelsaBex;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * Describes the ? parameters of a prepared statement by the values bound to them.
 */
public class BasePreparedParameterMetaData implements ParameterMetaData {

	private List<ParameterKey> parameters;
	private PreparedStatementOptions options;

	public BasePreparedParameterMetaData(List<ParameterKey> parameters, PreparedStatementOptions options) throws SQLException {
		this.parameters = parameters;
		this.options = options;
	}

	/**
	 * Maps the 1-based JDBC index to the 0-based list slot: with three parameters, index 3 reads
	 * element 2, while index 0 or 4 throws.
	 */
	private ParameterKey parameter(int param) throws SQLException {
		if (param < 1 || param > parameters.size()) {
			throw new SQLException("The parameter index " + param + " is out of range.");
		}
		return parameters.get(param - 1);
	}

	@Override
	public int getParameterCount() throws SQLException { return parameters.size(); }

	@Override
	public int isNullable(int param) throws SQLException { parameter(param); return options.getNullable(); }

	@Override
	public boolean isSigned(int param) throws SQLException { return BaseResultSetMetaData.isNumeric(getParameterType(param)); }

	/**
	 * Precision and scale are 0 for every parameter, after the index check.
	 */
	@Override
	public int getPrecision(int param) throws SQLException { parameter(param); return 0; }

	@Override
	public int getScale(int param) throws SQLException { parameter(param); return 0; }

	@Override
	public int getParameterType(int param) throws SQLException { return parameter(param).getSqlType(); }

	@Override
	public String getParameterTypeName(int param) throws SQLException { return BaseResultSetMetaData.typeName(getParameterType(param)); }

	@Override
	public String getParameterClassName(int param) throws SQLException { return BaseResultSetMetaData.className(getParameterType(param)); }

	@Override
	public int getParameterMode(int param) throws SQLException { parameter(param); return options.getParameterMode(); }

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
