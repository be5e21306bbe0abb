/*
 * Runs a stored-procedure call through the parent prepared statement and adds the
 * CallableStatement side: parameters by name, and output values. The procedure schema read in the
 * constructor supplies every parameter's name, position and direction. Named setters turn a name
 * into a position with indexOf and bind through setParameter. execute must run before any output
 * getter, because it fills the output map from the first result row. Every getter then goes
 * through outValue, which checks the parameter and records for wasNull whether the value was null.
 */
package PelsaBex;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.CallableStatement;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A call of a stored procedure, {CALL proc(?, ?)} or EXEC: the ? parameters stand for the
 * procedure's parameters in order, its inputs first and then its outputs. After the call, the outputs
 * are read from the first row the procedure gave.
 */
public class BaseCallableStatement extends BasePreparedStatement implements CallableStatement {
	/**
	 * Read once per statement. Its parameter array is the only source of positions, names and
	 * directions, both for binding values and for finding outputs.
	 */
	private ProcedureSchema procedure;
	/**
	 * Null until the first execute, then rebuilt by each execute. Keys are the lowercased column
	 * names of the first row, so lookups ignore case.
	 */
	private Map<String, Object> outputs;
	/**
	 * Set by every outValue call. wasNull therefore answers for the most recent output read,
	 * including reads by primitive getters that turned null into 0 or false.
	 */
	private boolean lastNull = false;

	/**
	 * The parent parses the SQL. The table name of the parsed statement is taken as the
	 * procedure's name, and its schema is fetched from the connection's data manager. A
	 * DataException there becomes an SQLException through JdbcErrors, so the statement is not
	 * built.
	 */
	public BaseCallableStatement(String sql, BaseConnection connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		super(sql, connection, resultSetType, resultSetConcurrency, resultSetHoldability, NO_GENERATED_KEYS);
		try {
			procedure = new ProcedureSchema(connection.getDataManager().getTableSchema(statement.getTableName()));
		} catch (DataException ex) {
			throw JdbcErrors.fromException(ex);
		}
	}

	// The position of the procedure parameter of that name.
	private int indexOf(String parameterName) throws SQLException {
		// Names compare without case, and the first match wins; the result is 1-based like JDBC
		// indexes. For parameters Id, Name and Total, "TOTAL" gives 3. A name that matches none
		// throws, so nothing is bound or read.
		TableMetadata[] all = procedure.getParameters();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getName().equalsIgnoreCase(parameterName)) {
				return i + 1;
			}
		}
		throw new SQLException(procedure.getName() + " has no parameter named " + parameterName + ".");
	}

	/**
	 * The call itself runs in the parent, and the first row of its result set then supplies the
	 * outputs. The map is replaced before reading, so outputs of an earlier call do not carry
	 * over, even when the new call returns no row.
	 */
	@Override
	public boolean execute() throws SQLException {
		boolean results = super.execute();
		outputs = new java.util.HashMap<String, Object>();
		try {
			// The statement's own result-set cursor is read directly, not through the ResultSet
			// API.
			Cursor cursor = ((BaseResultSet) getResultSet()).cursor;
			// With no first row the map stays empty, and every output then reads as null.
			if (cursor.seek(0)) {
				TableMetadata[] columns = cursor.getColumns();
				for (int i = 0; i < columns.length; i++) {
					// Every column of the row is kept, not only the declared outputs. The
					// lowercase key matches the lowercased parameter name that outValue looks up.
					outputs.put(columns[i].getName().toLowerCase(), cursor.getValue(i));
				}
			}
			// The cursor is set to position -1 whether or not a first row was found.
			cursor.seek(-1);
		} catch (DataException ex) {
			// Cursor errors reach the caller as SQLException, as in the constructor.
			throw JdbcErrors.fromException(ex);
		}
		return results;
	}

	/**
	 * Shared by every output getter. The index must be in range and name an OUTPUT parameter, and
	 * execute must have run; an input's index, or 0, throws even after the call.
	 */
	protected Object outValue(int parameterIndex) throws SQLException {
		TableMetadata[] all = procedure.getParameters();
		if (parameterIndex < 1 || parameterIndex > all.length || all[parameterIndex - 1].getDirection() != TableMetadata.OUTPUT) {
			throw new SQLException("Parameter " + parameterIndex + " is no output of " + procedure.getName() + ".");
		}
		// outputs is null only before the first execute, so an early read fails instead of giving
		// null.
		if (outputs == null) {
			throw new SQLException("The procedure has not been called.");
		}
		// An output whose name matches no column of the first row yields null, the same as a
		// column that holds null.
		Object value = outputs.get(all[parameterIndex - 1].getName().toLowerCase());
		lastNull = value == null;
		return value;
	}

	/**
	 * Named reads resolve the position first, so an unknown name fails in indexOf before the
	 * output checks run.
	 */
	protected Object outValue(String parameterName) throws SQLException {
		return outValue(indexOf(parameterName));
	}

	@Override
	public boolean wasNull() throws SQLException { return lastNull; }

	// The outputs' types come from the procedure; registering checks the parameter is an output, whose
	// ? takes no value.
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		TableMetadata[] all = procedure.getParameters();
		// The same range and direction check as outValue. It is made here so that a wrong
		// registration fails at once instead of at the first read.
		if (parameterIndex < 1 || parameterIndex > all.length || all[parameterIndex - 1].getDirection() != TableMetadata.OUTPUT) {
			throw new SQLException("Parameter " + parameterIndex + " is no output of " + procedure.getName() + ".");
		}
		// Binding null replaces any value set at that position earlier.
		setParameter(parameterIndex, null);
	}

	/**
	 * The scale and type-name overloads forward to the two-argument form, so they check the same
	 * way and keep nothing of their extra argument.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { registerOutParameter(parameterIndex, sqlType); }

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException { registerOutParameter(parameterIndex, sqlType); }

	/**
	 * Named registration resolves the position with indexOf first; an unknown name fails there.
	 */
	@Override
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException { registerOutParameter(indexOf(parameterName), sqlType); }

	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { registerOutParameter(indexOf(parameterName), sqlType); }

	@Override
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { registerOutParameter(indexOf(parameterName), sqlType); }

	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		// The connection's class factory builds the metadata from the procedure schema read in the
		// constructor.
		return connection.getClassFactory().createCallableParameterMetaData(procedure);
	}

	/**
	 * Array, LOB, stream, Ref, RowId, SQLXML and URL outputs are not offered, by index or by name.
	 * Each of these getters throws SQLFeatureNotSupportedException without changing the wasNull
	 * state.
	 */
	@Override
	public Array getArray(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getArray"); }
	@Override
	public Array getArray(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getArray"); }
	@Override
	public Blob getBlob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getBlob"); }
	@Override
	public Blob getBlob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getBlob"); }
	@Override
	public Clob getClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getClob"); }
	@Override
	public Clob getClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getClob"); }
	/**
	 * Typed getters read through outValue, then convert the stored value with
	 * ValueConverter.convertTo to the class asked for.
	 */
	@Override
	public Date getDate(String parameterName) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), Date.class); }
	@Override
	public Date getDate(String parameterName, Calendar calendar) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), Date.class); }
	@Override
	public Date getDate(int parameterIndex) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), Date.class); }
	@Override
	public Date getDate(int parameterIndex, Calendar calendar) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), Date.class); }
	@Override
	public NClob getNClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
	@Override
	public NClob getNClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
	/**
	 * getObject returns the value as the cursor held it, without conversion; the type map is not
	 * consulted.
	 */
	@Override
	public Object getObject(String parameterName) throws SQLException { return outValue(parameterName); }
	@Override
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException { return outValue(parameterName); }
	@Override
	public Object getObject(int parameterIndex) throws SQLException { return outValue(parameterIndex); }
	@Override
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException { return outValue(parameterIndex); }
	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getCharacterStream"); }
	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getCharacterStream"); }
	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
	@Override
	public Reader getNCharacterStream(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
	@Override
	public Ref getRef(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getRef"); }
	@Override
	public Ref getRef(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getRef"); }
	@Override
	public RowId getRowId(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
	@Override
	public RowId getRowId(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
	/**
	 * getNString converts exactly as getString does; the N form has no separate handling.
	 */
	@Override
	public String getNString(String parameterName) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), String.class); }
	@Override
	public String getNString(int parameterIndex) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), String.class); }
	@Override
	public String getString(String parameterName) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), String.class); }
	@Override
	public String getString(int parameterIndex) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), String.class); }
	/**
	 * The Class-typed getObject hands the caller's target class straight to
	 * ValueConverter.convertTo.
	 */
	@Override
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), type); }
	@Override
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), type); }
	@Override
	public Time getTime(String parameterName) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), Time.class); }
	@Override
	public Time getTime(String parameterName, Calendar calendar) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), Time.class); }
	@Override
	public Time getTime(int parameterIndex) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), Time.class); }
	@Override
	public Time getTime(int parameterIndex, Calendar calendar) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), Time.class); }
	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), Timestamp.class); }
	@Override
	public Timestamp getTimestamp(String parameterName, Calendar calendar) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), Timestamp.class); }
	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), Timestamp.class); }
	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar calendar) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), Timestamp.class); }
	/**
	 * Primitive getters map a null conversion result to false or 0, as JDBC requires. Callers tell
	 * a real 0 from null with wasNull, which outValue set just before.
	 */
	@Override
	public boolean getBoolean(String parameterName) throws SQLException { Boolean v = ValueConverter.convertTo(outValue(parameterName), Boolean.class); return v == null ? false : v; }
	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException { Boolean v = ValueConverter.convertTo(outValue(parameterIndex), Boolean.class); return v == null ? false : v; }
	@Override
	public byte getByte(String parameterName) throws SQLException { Byte v = ValueConverter.convertTo(outValue(parameterName), Byte.class); return v == null ? 0 : v; }
	@Override
	public byte getByte(int parameterIndex) throws SQLException { Byte v = ValueConverter.convertTo(outValue(parameterIndex), Byte.class); return v == null ? 0 : v; }
	@Override
	public byte[] getBytes(String parameterName) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), byte[].class); }
	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), byte[].class); }
	@Override
	public double getDouble(String parameterName) throws SQLException { Double v = ValueConverter.convertTo(outValue(parameterName), Double.class); return v == null ? 0 : v; }
	@Override
	public double getDouble(int parameterIndex) throws SQLException { Double v = ValueConverter.convertTo(outValue(parameterIndex), Double.class); return v == null ? 0 : v; }
	@Override
	public float getFloat(String parameterName) throws SQLException { Float v = ValueConverter.convertTo(outValue(parameterName), Float.class); return v == null ? 0 : v; }
	@Override
	public float getFloat(int parameterIndex) throws SQLException { Float v = ValueConverter.convertTo(outValue(parameterIndex), Float.class); return v == null ? 0 : v; }
	@Override
	public int getInt(String parameterName) throws SQLException { Integer v = ValueConverter.convertTo(outValue(parameterName), Integer.class); return v == null ? 0 : v; }
	@Override
	public int getInt(int parameterIndex) throws SQLException { Integer v = ValueConverter.convertTo(outValue(parameterIndex), Integer.class); return v == null ? 0 : v; }
	/**
	 * Object-typed getters such as this one return whatever convertTo gives, with no default put
	 * in for null.
	 */
	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException { return ValueConverter.convertTo(outValue(parameterName), BigDecimal.class); }
	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), BigDecimal.class); }
	@Override
	public BigDecimal getBigDecimal(int parameterIndex, int x) throws SQLException { return ValueConverter.convertTo(outValue(parameterIndex), BigDecimal.class); }
	@Override
	public URL getURL(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
	@Override
	public URL getURL(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
	@Override
	public long getLong(String parameterName) throws SQLException { Long v = ValueConverter.convertTo(outValue(parameterName), Long.class); return v == null ? 0 : v; }
	@Override
	public long getLong(int parameterIndex) throws SQLException { Long v = ValueConverter.convertTo(outValue(parameterIndex), Long.class); return v == null ? 0 : v; }
	@Override
	public short getShort(String parameterName) throws SQLException { Short v = ValueConverter.convertTo(outValue(parameterName), Short.class); return v == null ? 0 : v; }
	@Override
	public short getShort(int parameterIndex) throws SQLException { Short v = ValueConverter.convertTo(outValue(parameterIndex), Short.class); return v == null ? 0 : v; }
	/**
	 * Named stream, LOB, RowId, SQLXML and URL setters throw SQLFeatureNotSupportedException
	 * before any name lookup. Even an unknown name therefore gives that error.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
	@Override
	public void setAsciiStream(String parameterName, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
	@Override
	public void setAsciiStream(String parameterName, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
	/**
	 * Named value setters resolve the position with indexOf and bind through the parent's
	 * setParameter, so the name must be a parameter of the procedure.
	 */
	@Override
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
	@Override
	public void setBinaryStream(String parameterName, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
	@Override
	public void setBinaryStream(String parameterName, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
	@Override
	public void setBlob(String parameterName, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
	@Override
	public void setBlob(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
	@Override
	public void setBlob(String parameterName, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setByte(String parameterName, byte x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setCharacterStream(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
	@Override
	public void setCharacterStream(String parameterName, Reader x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
	@Override
	public void setCharacterStream(String parameterName, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
	@Override
	public void setClob(String parameterName, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
	@Override
	public void setClob(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
	@Override
	public void setClob(String parameterName, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
	@Override
	public void setDate(String parameterName, Date x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setDate(String parameterName, Date x, Calendar calendar) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setDouble(String parameterName, double x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setFloat(String parameterName, float x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setInt(String parameterName, int x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setLong(String parameterName, long x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setNCharacterStream(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
	@Override
	public void setNCharacterStream(String parameterName, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
	@Override
	public void setNClob(String parameterName, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
	@Override
	public void setNClob(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
	@Override
	public void setNClob(String parameterName, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
	@Override
	public void setNString(String parameterName, String x) throws SQLException { setParameter(indexOf(parameterName), x); }
	/**
	 * setNull binds null at the named position; the SQL type code is not passed on.
	 */
	@Override
	public void setNull(String parameterName, int x) throws SQLException { setParameter(indexOf(parameterName), null); }
	@Override
	public void setNull(String parameterName, int x, String y) throws SQLException { setParameter(indexOf(parameterName), null); }
	/**
	 * The setObject overloads bind the object as given; the target type and scale arguments are
	 * not passed on.
	 */
	@Override
	public void setObject(String parameterName, Object x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setObject(String parameterName, Object x, int y) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setObject(String parameterName, Object x, int y, int z) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setRowId(String parameterName, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException("setRowId"); }
	@Override
	public void setSQLXML(String parameterName, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException("setSQLXML"); }
	@Override
	public void setShort(String parameterName, short x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setString(String parameterName, String x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setTime(String parameterName, Time x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setTime(String parameterName, Time x, Calendar calendar) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException { setParameter(indexOf(parameterName), x); }
	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar calendar) throws SQLException { setParameter(indexOf(parameterName), x); }
	/**
	 * As with getURL, a URL parameter can be neither set nor read here.
	 */
	@Override
	public void setURL(String parameterName, URL x) throws SQLException { throw new SQLFeatureNotSupportedException("setURL"); }
}
