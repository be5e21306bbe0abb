/*
 * Answers JDBC column-description queries for a result set from an array of TableMetadata, one
 * entry per column, with each 1-based JDBC index mapped to its slot by column(). Type names and
 * Java class names come from each column's SQL type through the static switches. Any type they
 * don't list is reported as VARCHAR and String. Nullability, precision, display size and read-only
 * state come straight from the column's metadata. Schema and catalog names come from
 * ResultSetOptions, and only for columns that have a table name.
 */
package PelsaBex;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Describes the columns of a result set from their TableMetadata.
 */
public class BaseResultSetMetaData implements ResultSetMetaData {

	private BaseConnection connection;
	private TableMetadata[] columns;
	private ResultSetOptions options;

	public BaseResultSetMetaData(BaseConnection connection, TableMetadata[] columns, ResultSetOptions options) throws SQLException {
		this.connection = connection;
		this.columns = columns;
		this.options = options;
	}

	/**
	 * Converts a 1-based JDBC index to an array slot, so index 1 reads columns[0]. Index 0 or
	 * length + 1 throws SQLException rather than ArrayIndexOutOfBoundsException.
	 */
	private TableMetadata column(int column) throws SQLException {
		if (column < 1 || column > columns.length) {
			throw new SQLException("The column index " + column + " is out of range.");
		}
		return columns[column - 1];
	}

	/**
	 * Only the seven listed types keep their own name; every other code, CHAR or CLOB for example,
	 * falls to "VARCHAR".
	 */
	static String typeName(int sqlType) {
		switch (sqlType) {
			case Types.BOOLEAN: return "BOOLEAN";
			case Types.INTEGER: return "INTEGER";
			case Types.BIGINT: return "BIGINT";
			case Types.DOUBLE: return "DOUBLE";
			case Types.DECIMAL: return "DECIMAL";
			case Types.TIMESTAMP: return "TIMESTAMP";
			case Types.DATE: return "DATE";
			default: return "VARCHAR";
		}
	}

	/**
	 * DATE and TIMESTAMP both map to java.sql.Timestamp; unlisted types map to String, in step
	 * with typeName.
	 */
	static String className(int sqlType) {
		switch (sqlType) {
			case Types.BOOLEAN: return Boolean.class.getName();
			case Types.INTEGER: return Integer.class.getName();
			case Types.BIGINT: return Long.class.getName();
			case Types.DOUBLE: return Double.class.getName();
			case Types.DECIMAL: return java.math.BigDecimal.class.getName();
			case Types.TIMESTAMP: case Types.DATE: return java.sql.Timestamp.class.getName();
			default: return String.class.getName();
		}
	}

	/**
	 * isSigned depends on this set, so BOOLEAN, date and text columns report unsigned.
	 */
	static boolean isNumeric(int sqlType) {
		return sqlType == Types.INTEGER || sqlType == Types.BIGINT || sqlType == Types.DOUBLE || sqlType == Types.DECIMAL;
	}

	@Override
	public int getColumnCount() throws SQLException { return columns.length; }

	@Override
	public String getColumnName(int column) throws SQLException { return column(column).getName(); }

	@Override
	public String getColumnLabel(int column) throws SQLException {
		// The label is the alias when one is set, otherwise the plain column name.
		TableMetadata c = column(column);
		return c.getAlias() != null ? c.getAlias() : c.getName();
	}

	@Override
	public int getColumnType(int column) throws SQLException { return column(column).getSqlDataType(); }

	@Override
	public String getColumnTypeName(int column) throws SQLException { return typeName(getColumnType(column)); }

	@Override
	public String getColumnClassName(int column) throws SQLException { return className(getColumnType(column)); }

	@Override
	public int getPrecision(int column) throws SQLException { return column(column).getColumnSize(); }

	@Override
	public int getScale(int column) throws SQLException { return 0; }

	@Override
	public int getColumnDisplaySize(int column) throws SQLException { return column(column).getColumnSize(); }

	/**
	 * Only primary-key columns report columnNoNulls; every other column reports columnNullable,
	 * never columnNullableUnknown.
	 */
	@Override
	public int isNullable(int column) throws SQLException { return column(column).isPrimaryKey() ? columnNoNulls : columnNullable; }

	@Override
	public boolean isAutoIncrement(int column) throws SQLException { return false; }

	/**
	 * Compares the raw SQL type, so only a column typed exactly Types.VARCHAR is case sensitive.
	 */
	@Override
	public boolean isCaseSensitive(int column) throws SQLException { return getColumnType(column) == Types.VARCHAR; }

	@Override
	public boolean isSearchable(int column) throws SQLException { return true; }

	@Override
	public boolean isCurrency(int column) throws SQLException { return false; }

	@Override
	public boolean isSigned(int column) throws SQLException { return isNumeric(getColumnType(column)); }

	@Override
	public boolean isReadOnly(int column) throws SQLException { return column(column).isReadOnly(); }

	/**
	 * Always the opposite of isReadOnly, so it also reads the column's metadata.
	 */
	@Override
	public boolean isWritable(int column) throws SQLException { return !isReadOnly(column); }

	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException { return false; }

	@Override
	public String getTableName(int column) throws SQLException {
		// A column with no table, such as a computed one, gets the empty string in place of null.
		String table = column(column).getTableName();
		return table == null ? "" : table;
	}

	/**
	 * For a column with no table the schema is "" and options is not read.
	 */
	@Override
	public String getSchemaName(int column) throws SQLException { return column(column).getTableName() == null ? "" : options.getSchema(); }

	@Override
	public String getCatalogName(int column) throws SQLException { return column(column).getTableName() == null ? "" : options.getCatalog(); }

	/**
	 * Returns this object only when it is an instance of iface; any other interface gets an
	 * SQLException.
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
