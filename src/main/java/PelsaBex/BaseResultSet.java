/*
 * Presents the rows of a Cursor as a read-only, scroll-insensitive JDBC result set. The current
 * position is kept in row, 1-based, with 0 before the first row and count + 1 after the last;
 * every movement goes through moveTo, which clamps the target and seeks the cursor to row - 1.
 * Value getters read through value, which checks that the set is open and the index is in range,
 * and records whether the value was null for wasNull; then ValueConverter turns the value into the
 * asked type, and primitive getters turn a null result into false or 0. DataException from the
 * cursor becomes SQLException through JdbcErrors, and the update, stream and large-object methods
 * throw SQLFeatureNotSupportedException.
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
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A read-only, scrollable result set over a Cursor. Values convert to the type each getter asks for.
 */
public class BaseResultSet implements ResultSet {
	/**
	 * The source of rows and columns: moveTo seeks it, value reads the current row from it, and
	 * findColumn and getMetaData read its column list.
	 */
	protected Cursor cursor;
	/**
	 * Supplies the class factory and the data manager that getMetaData uses to build column
	 * metadata.
	 */
	protected BaseConnection connection;
	/**
	 * Set within the package through setStatement and returned by getStatement; null until it is
	 * set.
	 */
	private Statement statement;
	/**
	 * The 1-based position: 0 before the first row, count + 1 after the last. It starts at 0, so
	 * the first call to next moves to row 1.
	 */
	private int row = 0;
	/**
	 * Once true it stays true; checkOpen then rejects reads, moves and getMetaData, and a second
	 * close does nothing.
	 */
	private boolean closed = false;
	/**
	 * Whether the last value read was null. Only value sets it, so it holds until the next column
	 * read, across moves.
	 */
	private boolean lastNull = false;
	/**
	 * Stored and returned only; no code in this class reads it to decide how rows are fetched.
	 */
	private int fetchSize = 0;

	/**
	 * Keeps the cursor and connection as given; the set starts open and positioned before the
	 * first row.
	 */
	public BaseResultSet(Cursor cursor, BaseConnection connection) throws SQLException {
		this.cursor = cursor;
		this.connection = connection;
	}

	void setStatement(Statement statement) {
		this.statement = statement;
	}

	/**
	 * Guards reads, moves and getMetaData. Close, isClosed and the position tests such as getRow
	 * and isLast do not call it.
	 */
	private void checkOpen() throws SQLException {
		if (closed) {
			throw new SQLException("The result set is closed.");
		}
	}

	/**
	 * Reads one column of the current row. JDBC columns are 1-based and the cursor's are 0-based,
	 * so index 1 reads cursor column 0; an index of 0, or one above the column count, throws
	 * before the cursor is read.
	 */
	protected Object value(int columnIndex) throws SQLException {
		checkOpen();
		if (columnIndex < 1 || columnIndex > cursor.getColumnCount()) {
			throw new SQLException("The column index " + columnIndex + " is out of range.");
		}
		try {
			Object v = cursor.getValue(columnIndex - 1);
			// lastNull is set only when getValue returns. If it throws, wasNull still reports the
			// read before.
			lastNull = v == null;
			return v;
		} catch (DataException ex) {
			throw JdbcErrors.fromException(ex);
		}
	}

	/**
	 * Resolves the label to an index first, so an unknown label throws from findColumn before the
	 * open check and before any value is read.
	 */
	protected Object value(String columnLabel) throws SQLException {
		return value(findColumn(columnLabel));
	}

	/**
	 * Asks the cursor for its row count on every call, so each move and each position test reads
	 * it again. Any exception, not only DataException, is turned into an SQLException.
	 */
	private int count() throws SQLException {
		try {
			return cursor.getRowCount();
		} catch (Exception ex) {
			throw JdbcErrors.fromException(ex);
		}
	}

	// Moves to the row (1 is the first, 0 before the first, count + 1 after the last).
	private boolean moveTo(int target) throws SQLException {
		checkOpen();
		int total = count();
		// Clamps the target into 0..count + 1. With 5 rows, next from row 5 moves to 6, after the
		// last, and returns false; a target of 9 also lands on 6, and -3 lands on 0. Because the
		// position never runs past the ends, one previous from after the last row returns to row
		// 5.
		row = Math.max(0, Math.min(target, total + 1));
		try {
			// The cursor is seeked to row - 1, so before the first row it is given -1 and after
			// the last row it is given count.
			cursor.seek(row - 1);
		} catch (DataException ex) {
			throw JdbcErrors.fromException(ex);
		}
		// True only when the new position holds a row. With an empty cursor the clamp allows only
		// 0 and 1, so every move returns false.
		return row >= 1 && row <= total;
	}

	@Override
	public int findColumn(String columnLabel) throws SQLException {
		try {
			// Matches the alias when a column has one, else its name, ignoring case, and returns
			// the first match as a 1-based index. A column with an alias cannot be found by its
			// name.
			TableMetadata[] columns = cursor.getColumns();
			for (int i = 0; i < columns.length; i++) {
				String label = columns[i].getAlias() != null ? columns[i].getAlias() : columns[i].getName();
				if (label.equalsIgnoreCase(columnLabel)) {
					return i + 1;
				}
			}
		} catch (DataException ex) {
			throw JdbcErrors.fromException(ex);
		}
		// Reached when no label matches, including when the cursor has no columns.
		throw new SQLException("The result set has no column named " + columnLabel + ".");
	}

	/**
	 * Steps forward one row. From after the last row the clamp keeps the position there, so next
	 * keeps returning false.
	 */
	@Override
	public boolean next() throws SQLException { return moveTo(row + 1); }

	/**
	 * From row 1 this moves to 0, before the first row, and returns false.
	 */
	@Override
	public boolean previous() throws SQLException { return moveTo(row - 1); }

	@Override
	public boolean first() throws SQLException { return moveTo(1); }

	/**
	 * With no rows the target is 0, so last returns false and leaves the set before the first row.
	 */
	@Override
	public boolean last() throws SQLException { return moveTo(count()); }

	@Override
	public void beforeFirst() throws SQLException { moveTo(0); }

	@Override
	public void afterLast() throws SQLException { moveTo(count() + 1); }

	/**
	 * A negative number counts from the end: with 5 rows, -1 gives 5 + 1 - 1 = 5, the last row,
	 * and -5 gives row 1; -6 gives 0 and -9 is clamped to 0, both before the first. absolute(0)
	 * also moves before the first row.
	 */
	@Override
	public boolean absolute(int rowNumber) throws SQLException { return moveTo(rowNumber >= 0 ? rowNumber : count() + 1 + rowNumber); }

	/**
	 * Adds to the current position and then clamps; relative(0) seeks the cursor to the same row
	 * again.
	 */
	@Override
	public boolean relative(int rows) throws SQLException { return moveTo(row + rows); }

	/**
	 * After the last row, row is count + 1, so this reports 0 there; before the first row it is 0
	 * already.
	 */
	@Override
	public int getRow() throws SQLException { return row <= count() ? row : 0; }

	/**
	 * Both the before-first and after-last tests are false on an empty set, because count is 0
	 * there.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException { return row == 0 && count() > 0; }

	@Override
	public boolean isAfterLast() throws SQLException { return row > count() && count() > 0; }

	@Override
	public boolean isFirst() throws SQLException { return row == 1 && count() > 0; }

	/**
	 * The row > 0 test keeps an empty set, where row and count are both 0, from counting as being
	 * on its last row.
	 */
	@Override
	public boolean isLast() throws SQLException { return row == count() && row > 0; }

	@Override
	public boolean wasNull() throws SQLException { return lastNull; }

	/**
	 * Builds a new metadata object on each call from the cursor's columns, with the catalog and
	 * schema read from the connection's data manager.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		checkOpen();
		try {
			return connection.getClassFactory().createResultSetMetaData(connection, cursor.getColumns(),
				new ResultSetOptions(connection.getDataManager().getCatalog(), connection.getDataManager().getSchema()));
		} catch (DataException ex) {
			throw JdbcErrors.fromException(ex);
		}
	}

	/**
	 * Marks the set closed before closing the cursor, so even if the cursor's close throws, the
	 * set stays closed and a second close does not reach the cursor again.
	 */
	@Override
	public void close() throws SQLException {
		if (!closed) {
			closed = true;
			try {
				cursor.close();
			} catch (DataException ex) {
				throw JdbcErrors.fromException(ex);
			}
		}
	}

	@Override
	public boolean isClosed() throws SQLException { return closed; }

	@Override
	public Statement getStatement() throws SQLException { return statement; }

	/**
	 * No warnings are kept: getWarnings returns null and clearWarnings does nothing.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException { return null; }

	@Override
	public void clearWarnings() throws SQLException { }

	/**
	 * Type, concurrency and holdability are fixed: scroll-insensitive, read-only and held over
	 * commit.
	 */
	@Override
	public int getType() throws SQLException { return TYPE_SCROLL_INSENSITIVE; }

	@Override
	public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }

	@Override
	public int getHoldability() throws SQLException { return HOLD_CURSORS_OVER_COMMIT; }

	@Override
	public int getFetchDirection() throws SQLException { return FETCH_FORWARD; }

	/**
	 * Only FETCH_FORWARD is accepted as a hint; any other direction throws, though moves in either
	 * direction still work.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException {
		if (direction != FETCH_FORWARD) {
			throw new SQLFeatureNotSupportedException("setFetchDirection");
		}
	}

	@Override
	public int getFetchSize() throws SQLException { return fetchSize; }

	/**
	 * Accepts any value, negative ones included, and only stores it.
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException { fetchSize = rows; }

	/**
	 * Rows are never changed through this set, so the three row-state tests return false.
	 */
	@Override
	public boolean rowUpdated() throws SQLException { return false; }

	@Override
	public boolean rowInserted() throws SQLException { return false; }

	@Override
	public boolean rowDeleted() throws SQLException { return false; }

	/**
	 * Unwraps only to this object itself, when it is an instance of iface; any other interface
	 * throws.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new SQLException("The result set is not a " + iface.getName() + ".");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }

	/**
	 * Array, large-object, stream, reference, row id, XML and URL access throw
	 * SQLFeatureNotSupportedException naming the method, as does getCursorName.
	 */
	@Override
	public Array getArray(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getArray"); }
	@Override
	public Array getArray(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getArray"); }
	@Override
	public Blob getBlob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getBlob"); }
	@Override
	public Blob getBlob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getBlob"); }
	@Override
	public Clob getClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getClob"); }
	@Override
	public Clob getClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getClob"); }
	/**
	 * The Calendar forms ignore the calendar and convert the same way as the plain forms.
	 */
	@Override
	public Date getDate(String columnLabel) throws SQLException { return ValueConverter.convertTo(value(columnLabel), Date.class); }
	@Override
	public Date getDate(String columnLabel, Calendar calendar) throws SQLException { return ValueConverter.convertTo(value(columnLabel), Date.class); }
	@Override
	public Date getDate(int columnIndex) throws SQLException { return ValueConverter.convertTo(value(columnIndex), Date.class); }
	@Override
	public Date getDate(int columnIndex, Calendar calendar) throws SQLException { return ValueConverter.convertTo(value(columnIndex), Date.class); }
	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getAsciiStream"); }
	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getAsciiStream"); }
	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getBinaryStream"); }
	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getBinaryStream"); }
	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getUnicodeStream"); }
	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getUnicodeStream"); }
	@Override
	public NClob getNClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
	@Override
	public NClob getNClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
	/**
	 * Returns the cursor's value as it is, without conversion; the type map is ignored.
	 */
	@Override
	public Object getObject(String columnLabel) throws SQLException { return value(columnLabel); }
	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return value(columnLabel); }
	@Override
	public Object getObject(int columnIndex) throws SQLException { return value(columnIndex); }
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { return value(columnIndex); }
	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getCharacterStream"); }
	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getCharacterStream"); }
	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
	@Override
	public Ref getRef(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getRef"); }
	@Override
	public Ref getRef(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getRef"); }
	@Override
	public RowId getRowId(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
	@Override
	public RowId getRowId(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
	@Override
	public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException("getCursorName"); }
	/**
	 * getNString uses the same String conversion as getString.
	 */
	@Override
	public String getNString(String columnLabel) throws SQLException { return ValueConverter.convertTo(value(columnLabel), String.class); }
	@Override
	public String getNString(int columnIndex) throws SQLException { return ValueConverter.convertTo(value(columnIndex), String.class); }
	@Override
	public String getString(String columnLabel) throws SQLException { return ValueConverter.convertTo(value(columnLabel), String.class); }
	@Override
	public String getString(int columnIndex) throws SQLException { return ValueConverter.convertTo(value(columnIndex), String.class); }
	/**
	 * Converts to the asked class through ValueConverter; which classes succeed depends on
	 * ValueConverter.
	 */
	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return ValueConverter.convertTo(value(columnLabel), type); }
	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return ValueConverter.convertTo(value(columnIndex), type); }
	@Override
	public Time getTime(String columnLabel) throws SQLException { return ValueConverter.convertTo(value(columnLabel), Time.class); }
	@Override
	public Time getTime(String columnLabel, Calendar calendar) throws SQLException { return ValueConverter.convertTo(value(columnLabel), Time.class); }
	@Override
	public Time getTime(int columnIndex) throws SQLException { return ValueConverter.convertTo(value(columnIndex), Time.class); }
	@Override
	public Time getTime(int columnIndex, Calendar calendar) throws SQLException { return ValueConverter.convertTo(value(columnIndex), Time.class); }
	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return ValueConverter.convertTo(value(columnLabel), Timestamp.class); }
	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar calendar) throws SQLException { return ValueConverter.convertTo(value(columnLabel), Timestamp.class); }
	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException { return ValueConverter.convertTo(value(columnIndex), Timestamp.class); }
	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar calendar) throws SQLException { return ValueConverter.convertTo(value(columnIndex), Timestamp.class); }
	/**
	 * A null conversion gives false, so only wasNull tells a null column apart from a stored
	 * false.
	 */
	@Override
	public boolean getBoolean(String columnLabel) throws SQLException { Boolean v = ValueConverter.convertTo(value(columnLabel), Boolean.class); return v == null ? false : v; }
	@Override
	public boolean getBoolean(int columnIndex) throws SQLException { Boolean v = ValueConverter.convertTo(value(columnIndex), Boolean.class); return v == null ? false : v; }
	/**
	 * As with the other primitive getters, a null result becomes 0; wasNull tells it apart from a
	 * stored 0.
	 */
	@Override
	public byte getByte(String columnLabel) throws SQLException { Byte v = ValueConverter.convertTo(value(columnLabel), Byte.class); return v == null ? 0 : v; }
	@Override
	public byte getByte(int columnIndex) throws SQLException { Byte v = ValueConverter.convertTo(value(columnIndex), Byte.class); return v == null ? 0 : v; }
	/**
	 * Object-typed getters such as this one return what ValueConverter gives, with no default put
	 * in place of null.
	 */
	@Override
	public byte[] getBytes(String columnLabel) throws SQLException { return ValueConverter.convertTo(value(columnLabel), byte[].class); }
	@Override
	public byte[] getBytes(int columnIndex) throws SQLException { return ValueConverter.convertTo(value(columnIndex), byte[].class); }
	@Override
	public double getDouble(String columnLabel) throws SQLException { Double v = ValueConverter.convertTo(value(columnLabel), Double.class); return v == null ? 0 : v; }
	@Override
	public double getDouble(int columnIndex) throws SQLException { Double v = ValueConverter.convertTo(value(columnIndex), Double.class); return v == null ? 0 : v; }
	@Override
	public float getFloat(String columnLabel) throws SQLException { Float v = ValueConverter.convertTo(value(columnLabel), Float.class); return v == null ? 0 : v; }
	@Override
	public float getFloat(int columnIndex) throws SQLException { Float v = ValueConverter.convertTo(value(columnIndex), Float.class); return v == null ? 0 : v; }
	@Override
	public int getInt(String columnLabel) throws SQLException { Integer v = ValueConverter.convertTo(value(columnLabel), Integer.class); return v == null ? 0 : v; }
	@Override
	public int getInt(int columnIndex) throws SQLException { Integer v = ValueConverter.convertTo(value(columnIndex), Integer.class); return v == null ? 0 : v; }
	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return ValueConverter.convertTo(value(columnLabel), BigDecimal.class); }
	/**
	 * The scale argument x is not applied; the value converts as in the one-argument form.
	 */
	@Override
	public BigDecimal getBigDecimal(String columnLabel, int x) throws SQLException { return ValueConverter.convertTo(value(columnLabel), BigDecimal.class); }
	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException { return ValueConverter.convertTo(value(columnIndex), BigDecimal.class); }
	@Override
	public BigDecimal getBigDecimal(int columnIndex, int x) throws SQLException { return ValueConverter.convertTo(value(columnIndex), BigDecimal.class); }
	@Override
	public URL getURL(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
	@Override
	public URL getURL(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
	@Override
	public long getLong(String columnLabel) throws SQLException { Long v = ValueConverter.convertTo(value(columnLabel), Long.class); return v == null ? 0 : v; }
	@Override
	public long getLong(int columnIndex) throws SQLException { Long v = ValueConverter.convertTo(value(columnIndex), Long.class); return v == null ? 0 : v; }
	@Override
	public short getShort(String columnLabel) throws SQLException { Short v = ValueConverter.convertTo(value(columnLabel), Short.class); return v == null ? 0 : v; }
	@Override
	public short getShort(int columnIndex) throws SQLException { Short v = ValueConverter.convertTo(value(columnIndex), Short.class); return v == null ? 0 : v; }
	/**
	 * Row editing, insertion, refresh and moves to the insert row or back to the current row
	 * throw, since the set is read-only.
	 */
	@Override
	public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException("cancelRowUpdates"); }
	@Override
	public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException("deleteRow"); }
	@Override
	public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException("insertRow"); }
	@Override
	public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException("moveToCurrentRow"); }
	@Override
	public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException("moveToInsertRow"); }
	@Override
	public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException("refreshRow"); }
	/**
	 * Every update method throws SQLFeatureNotSupportedException naming itself, which matches the
	 * CONCUR_READ_ONLY concurrency reported by getConcurrency.
	 */
	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException { throw new SQLFeatureNotSupportedException("updateArray"); }
	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException("updateArray"); }
	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateAsciiStream"); }
	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBigDecimal"); }
	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBigDecimal"); }
	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateBinaryStream"); }
	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	@Override
	public void updateBlob(String columnLabel, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	@Override
	public void updateBlob(String columnLabel, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	@Override
	public void updateBlob(int columnIndex, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	@Override
	public void updateBlob(int columnIndex, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateBlob"); }
	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBoolean"); }
	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBoolean"); }
	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException { throw new SQLFeatureNotSupportedException("updateByte"); }
	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException { throw new SQLFeatureNotSupportedException("updateByte"); }
	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBytes"); }
	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException("updateBytes"); }
	@Override
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	@Override
	public void updateCharacterStream(String columnLabel, Reader x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	@Override
	public void updateCharacterStream(String columnLabel, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateCharacterStream"); }
	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	@Override
	public void updateClob(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	@Override
	public void updateClob(String columnLabel, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	@Override
	public void updateClob(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	@Override
	public void updateClob(int columnIndex, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateClob"); }
	/**
	 * Date updates are refused like the other value types; the cursor's rows cannot change through
	 * this set.
	 */
	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException { throw new SQLFeatureNotSupportedException("updateDate"); }
	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException { throw new SQLFeatureNotSupportedException("updateDate"); }
	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException { throw new SQLFeatureNotSupportedException("updateDouble"); }
	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException { throw new SQLFeatureNotSupportedException("updateDouble"); }
	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException { throw new SQLFeatureNotSupportedException("updateFloat"); }
	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException { throw new SQLFeatureNotSupportedException("updateFloat"); }
	@Override
	public void updateInt(String columnLabel, int x) throws SQLException { throw new SQLFeatureNotSupportedException("updateInt"); }
	@Override
	public void updateInt(int columnIndex, int x) throws SQLException { throw new SQLFeatureNotSupportedException("updateInt"); }
	@Override
	public void updateLong(String columnLabel, long x) throws SQLException { throw new SQLFeatureNotSupportedException("updateLong"); }
	@Override
	public void updateLong(int columnIndex, long x) throws SQLException { throw new SQLFeatureNotSupportedException("updateLong"); }
	@Override
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
	@Override
	public void updateNCharacterStream(String columnLabel, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateNCharacterStream"); }
	@Override
	public void updateNClob(String columnLabel, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	@Override
	public void updateNClob(String columnLabel, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	@Override
	public void updateNClob(String columnLabel, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	@Override
	public void updateNClob(int columnIndex, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	@Override
	public void updateNClob(int columnIndex, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	@Override
	public void updateNClob(int columnIndex, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException("updateNClob"); }
	@Override
	public void updateNString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException("updateNString"); }
	@Override
	public void updateNString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException("updateNString"); }
	/**
	 * updateNull is refused as well, even though it carries no value.
	 */
	@Override
	public void updateNull(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException("updateNull"); }
	@Override
	public void updateNull(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException("updateNull"); }
	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException { throw new SQLFeatureNotSupportedException("updateObject"); }
	@Override
	public void updateObject(String columnLabel, Object x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("updateObject"); }
	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException { throw new SQLFeatureNotSupportedException("updateObject"); }
	@Override
	public void updateObject(int columnIndex, Object x, int y) throws SQLException { throw new SQLFeatureNotSupportedException("updateObject"); }
	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException("updateRef"); }
	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException("updateRef"); }
	/**
	 * updateRow throws too, so no row change is written back to the cursor.
	 */
	@Override
	public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException("updateRow"); }
	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException("updateRowId"); }
	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException("updateRowId"); }
	@Override
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException("updateSQLXML"); }
	@Override
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException("updateSQLXML"); }
	@Override
	public void updateShort(String columnLabel, short x) throws SQLException { throw new SQLFeatureNotSupportedException("updateShort"); }
	@Override
	public void updateShort(int columnIndex, short x) throws SQLException { throw new SQLFeatureNotSupportedException("updateShort"); }
	@Override
	public void updateString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException("updateString"); }
	@Override
	public void updateString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException("updateString"); }
	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException { throw new SQLFeatureNotSupportedException("updateTime"); }
	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException { throw new SQLFeatureNotSupportedException("updateTime"); }
	/**
	 * Time and timestamp updates are refused the same way as every other column type.
	 */
	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException("updateTimestamp"); }
	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException("updateTimestamp"); }
}
