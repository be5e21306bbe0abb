package cdata.jdbc.square;

import PelsaBex.LogicalConnection;
import PelsaBex.JdbcErrors;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * <code>SquarePooledConnection</code> is a pooled connection that wraps a physical connection.
 */
public class SquarePooledConnection implements PooledConnection {

	/**
	 * This is null after close; getConnection then reports an error to listeners and throws.
	 */
	private Connection physicalConnection;
	private Connection logicalConnection;

	/**
	 * Changes and iteration both lock this list, so firing an event never sees it change midway.
	 */
	private final Vector<ConnectionEventListener> eventListeners = new Vector<ConnectionEventListener>();

	/**
	 * SquareConnectionPoolDataSource creates this with a non-null physical connection; the logical
	 * handle is made later.
	 */
	SquarePooledConnection(Connection physicalConn) throws SQLException {
		this.physicalConnection = physicalConn;
		this.logicalConnection = null;
	}

	/**
	 * Creates and returns a <code>Connection</code> object that is a handle for
	 * the physical connection that
	 * this <code>PooledConnection</code> object represents.
	 * An application may use this connection to execute SQL statements
	 * just like any other connection object. However, when the connection pooling
	 * mechanism is in place, the
	 * application receives a temporary connection
	 * that will be returned to a pool by code executing beneath in the stack.
	 * <p>
	 * The same logical connection is returned on later calls.
	 *
	 * @return a connection object representing the pooled connection
	 *
	 * @throws SQLException
	 *                          if a database access error occurs
	 *
	 */
	@Override
	public Connection getConnection() throws SQLException {
		if (this.physicalConnection == null) {
			// Listeners hear of the error before the exception is thrown to the caller.
			fireConnectionEvent(2, new Exception("Invalid physical connection."));
			throw JdbcErrors.fromMessage("Invalid physical connection.");
		}
		// An open handle is returned again, and a closed one is replaced. All handles share the
		// one physical connection.
		if (this.logicalConnection == null || this.logicalConnection.isClosed()) {
			logicalConnection = new LogicalConnection(this.physicalConnection, this);
		}

		return this.logicalConnection;
	}

	@Override
	public void addConnectionEventListener(ConnectionEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.add(listener);
		}
	}

	@Override
	public void close() throws SQLException {
		// The logical handle is closed before the physical connection it wraps. Both are then
		// nulled, so a second close does nothing.
		synchronized (this) {
			if (null != this.logicalConnection) {
				logicalConnection.close();
				logicalConnection = null;
			}
			if (null != this.physicalConnection) {
				this.physicalConnection.close();
				this.physicalConnection = null;
			}
		}
		synchronized (eventListeners) {
			// Listeners are dropped after closing, so this close sends them no event.
			eventListeners.clear();
		}
	}

	@Override
	public void removeConnectionEventListener(ConnectionEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.remove(listener);
		}
	}

	/**
	 * Adds a <code>StatementEventListener</code> object to the component.
	 * <P>
	 * 
	 * @param listener
	 *                 An object that implements the
	 *                 <code>StatementEventListener</code> interface.
	 */
	@Override
	public void addStatementEventListener(StatementEventListener listener) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Removes the specified <code>StatementEventListener</code> from the list of
	 * listeners
	 * if present.
	 * <P>
	 * 
	 * @param listener
	 *                 An object that implements the
	 *                 <code>StatementEventListener</code> interface.
	 */
	@Override
	public void removeStatementEventListener(StatementEventListener listener) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Notifies the ConnectionEvent listeners of the event
	 */
	public void fireConnectionEvent(int event, Exception theException) {
		synchronized (eventListeners) {
			for (int i = 0; i < eventListeners.size(); i++) {
				ConnectionEventListener listener = eventListeners.elementAt(i);
				if (listener != null) {
					ConnectionEvent e = new ConnectionEvent(this, JdbcErrors.fromException(theException));
					// Code 1 means closed and 2 means error. Any other code builds events but
					// notifies no one.
					switch (event) {
						case 1:
							listener.connectionClosed(e);
							break;
						case 2:
							listener.connectionErrorOccurred(e);
							break;
						default:
							break;
					}
				}
			}
		}
	}
}
