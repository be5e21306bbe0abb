/*
 * Wraps one physical JDBC connection as a handle that its pooled connection gives out. Each
 * Connection call goes to the physical connection, mostly through a check that the handle is still
 * open. Closing the handle only marks it closed and raises an event on the owning pooled
 * connection, so the physical connection stays open. After that, most calls on the handle throw
 * SQLException.
 */
package PelsaBex;

import cdata.jdbc.square.SquarePooledConnection;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The handle a pooled connection gives out: it hands every call to the physical connection, and its
 * close leaves that connection open and tells the pooled connection, which tells its listeners.
 */
public class LogicalConnection implements Connection {
	/**
	 * Shared with the pooled connection and never closed here.
	 */
	private Connection physicalConnection;
	private SquarePooledConnection owner;
	/**
	 * Once true it stays true; a handle cannot be reopened.
	 */
	private boolean closed = false;

	/**
	 * Keeps both references as given; the handle starts open.
	 */
	public LogicalConnection(Connection physicalConnection, SquarePooledConnection owner) {
		this.physicalConnection = physicalConnection;
		this.owner = owner;
	}

	/**
	 * Guard used by the delegating methods: after close it throws instead of handing out the
	 * physical connection.
	 */
	private Connection physical() throws SQLException {
		if (closed) {
			throw new SQLException("The connection handle is closed.");
		}
		return physicalConnection;
	}

	@Override
	public void close() throws SQLException {
		// The flag is set before the event fires. A repeated close, or an abort after close,
		// therefore does nothing, and the owner hears of the handle once.
		if (!closed) {
			closed = true;
			// Passes code 1 and no exception to the owner, which tells its listeners; the physical
			// connection is not closed.
			owner.fireConnectionEvent(1, null);
		}
	}

	/**
	 * Reports only this handle's flag, not whether the physical connection is closed.
	 */
	@Override
	public boolean isClosed() throws SQLException { return closed; }

	/**
	 * Treated as a plain close: the executor is not used and nothing on the physical connection is
	 * aborted.
	 */
	@Override
	public void abort(Executor executor) throws SQLException { close(); }

	/**
	 * Calls the physical connection directly, without the closed check. physical() throws
	 * SQLException, while this method may only throw SQLClientInfoException.
	 */
	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException { physicalConnection.setClientInfo(name, value); }

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException { physicalConnection.setClientInfo(properties); }

	/**
	 * Answers with the handle itself when it is of the requested type, such as Connection.class.
	 * Otherwise it answers with what the physical connection unwraps to.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		return physical().unwrap(iface);
	}

	/**
	 * Matches unwrap: true for a type this handle is, else whatever the physical connection
	 * reports.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this) || physical().isWrapperFor(iface); }

	/**
	 * From here on, each method hands its arguments unchanged to the physical connection and
	 * returns its result. Statements, metadata and LOBs therefore come from the physical
	 * connection.
	 */
	@Override
	public Array createArrayOf(String x, Object[] y) throws SQLException { return physical().createArrayOf(x, y); }
	@Override
	public Blob createBlob() throws SQLException { return physical().createBlob(); }
	@Override
	public CallableStatement prepareCall(String x) throws SQLException { return physical().prepareCall(x); }
	@Override
	public CallableStatement prepareCall(String x, int y, int z) throws SQLException { return physical().prepareCall(x, y, z); }
	@Override
	public CallableStatement prepareCall(String x, int y, int z, int w) throws SQLException { return physical().prepareCall(x, y, z, w); }
	@Override
	public Clob createClob() throws SQLException { return physical().createClob(); }
	@Override
	public DatabaseMetaData getMetaData() throws SQLException { return physical().getMetaData(); }
	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException { return physical().getTypeMap(); }
	@Override
	public NClob createNClob() throws SQLException { return physical().createNClob(); }
	@Override
	public PreparedStatement prepareStatement(String x) throws SQLException { return physical().prepareStatement(x); }
	@Override
	public PreparedStatement prepareStatement(String x, String[] y) throws SQLException { return physical().prepareStatement(x, y); }
	@Override
	public PreparedStatement prepareStatement(String x, int y) throws SQLException { return physical().prepareStatement(x, y); }
	@Override
	public PreparedStatement prepareStatement(String x, int y, int z) throws SQLException { return physical().prepareStatement(x, y, z); }
	@Override
	public PreparedStatement prepareStatement(String x, int y, int z, int w) throws SQLException { return physical().prepareStatement(x, y, z, w); }
	@Override
	public PreparedStatement prepareStatement(String x, int[] y) throws SQLException { return physical().prepareStatement(x, y); }
	@Override
	public Properties getClientInfo() throws SQLException { return physical().getClientInfo(); }
	@Override
	public SQLWarning getWarnings() throws SQLException { return physical().getWarnings(); }
	@Override
	public SQLXML createSQLXML() throws SQLException { return physical().createSQLXML(); }
	@Override
	public Savepoint setSavepoint() throws SQLException { return physical().setSavepoint(); }
	@Override
	public Savepoint setSavepoint(String x) throws SQLException { return physical().setSavepoint(x); }
	@Override
	public Statement createStatement() throws SQLException { return physical().createStatement(); }
	@Override
	public Statement createStatement(int x, int y) throws SQLException { return physical().createStatement(x, y); }
	@Override
	public Statement createStatement(int x, int y, int z) throws SQLException { return physical().createStatement(x, y, z); }
	@Override
	public String getCatalog() throws SQLException { return physical().getCatalog(); }
	@Override
	public String getClientInfo(String x) throws SQLException { return physical().getClientInfo(x); }
	@Override
	public String getSchema() throws SQLException { return physical().getSchema(); }
	@Override
	public String nativeSQL(String x) throws SQLException { return physical().nativeSQL(x); }
	@Override
	public Struct createStruct(String x, Object[] y) throws SQLException { return physical().createStruct(x, y); }
	@Override
	public boolean getAutoCommit() throws SQLException { return physical().getAutoCommit(); }
	@Override
	public boolean isReadOnly() throws SQLException { return physical().isReadOnly(); }
	@Override
	public boolean isValid(int x) throws SQLException { return physical().isValid(x); }
	@Override
	public int getHoldability() throws SQLException { return physical().getHoldability(); }
	@Override
	public int getNetworkTimeout() throws SQLException { return physical().getNetworkTimeout(); }
	@Override
	public int getTransactionIsolation() throws SQLException { return physical().getTransactionIsolation(); }
	@Override
	public void clearWarnings() throws SQLException { physical().clearWarnings(); }
	/**
	 * Transaction calls act on the physical connection's transaction, which outlives this handle,
	 * since close here neither commits nor rolls back.
	 */
	@Override
	public void commit() throws SQLException { physical().commit(); }
	@Override
	public void releaseSavepoint(Savepoint x) throws SQLException { physical().releaseSavepoint(x); }
	@Override
	public void rollback() throws SQLException { physical().rollback(); }
	@Override
	public void rollback(Savepoint x) throws SQLException { physical().rollback(x); }
	/**
	 * Settings such as auto-commit, catalog, read-only and isolation change the physical
	 * connection itself and are not reset when this handle closes.
	 */
	@Override
	public void setAutoCommit(boolean x) throws SQLException { physical().setAutoCommit(x); }
	@Override
	public void setCatalog(String x) throws SQLException { physical().setCatalog(x); }
	@Override
	public void setHoldability(int x) throws SQLException { physical().setHoldability(x); }
	@Override
	public void setNetworkTimeout(Executor x, int y) throws SQLException { physical().setNetworkTimeout(x, y); }
	@Override
	public void setReadOnly(boolean x) throws SQLException { physical().setReadOnly(x); }
	@Override
	public void setSchema(String x) throws SQLException { physical().setSchema(x); }
	@Override
	public void setTransactionIsolation(int x) throws SQLException { physical().setTransactionIsolation(x); }
	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { physical().setTypeMap(map); }
}
