package cdata.jdbc.square;

import PelsaBex.JdbcErrors;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * A factory for connections to the physical data source that this 
 * <code>SquareConnectionPoolDataSource</code> object represents.
 * <p>
 * An object that implements the <code>SquareConnectionPoolDataSource</code>
 * interface is typically registered with a JNDI naming service directly
 * by the driver that implements this interface or indirectly through a tool
 * that deploys it to a JNDI naming service.
 * </p>
 */

public class SquareConnectionPoolDataSource extends SquareDataSource implements ConnectionPoolDataSource{

	/**
	 * Leaves the url null, so set it with setUrl or setURL before asking for a pooled connection.
	 */
	public SquareConnectionPoolDataSource(){
		super();
	}

	/**
	 * The object factory uses this when it rebuilds a pooled data source from a JNDI reference.
	 */
	public SquareConnectionPoolDataSource(String url)
	{
		super(url);
	}
    /**
     * Attempts to establish a physical database connection 
     * that can be used as a pooled connection.
     * <p>
     * The returned connection is only intended to be used as a connection to setup a
     * PooledConnection object. 
     * For a <code>ConnectionPoolDataSource</code> implementation that supports 
     * the <code>XAConnection</code> interface,
     * the connection must not be enlisted in a distributed 
     * transaction at the time it is returned from 
     * this method.
     * </p>
     * @return a <code>PooledConnection</code> 
     * object that wraps a physical connection to the database represented 
     * by this <code>ConnectionPoolDataSource</code> object
     * @exception SQLException if a database access error occurs.
     */
	@Override
    public PooledConnection getPooledConnection() throws SQLException {
    // Passes null credentials; the inherited getConnection ignores them either way.
    return this.getPooledConnection(null, null);
  }
  

    /**
     *
     * Attempts to establish a physical database connection 
     * that can be used as a pooled connection.
     * <p>
     * The returned connection is only intended to be used as a connection to setup a
     * PooledConnection object. 
     * For a <code>ConnectionPoolDataSource</code> implementation that supports 
     * the <code>XAConnection</code> interface,
     * the connection must not be enlisted in a distributed 
     * transaction at the time it is returned from 
     * this method.
     * </p>
     * @return a <code>PooledConnection</code> 
     * object that wraps a physical connection to the database represented 
     * by this <code>ConnectionPoolDataSource</code> object
     * @exception SQLException if a database access error occurs.
     */
	@Override
    public PooledConnection getPooledConnection(String user, String password) throws SQLException {
      // Each call opens a new physical connection. The returned pooled connection then owns it and
      // closes it in its own close.
      Connection physicalConn = this.getConnection(user, password);
      if (physicalConn == null) {
          // A null connection becomes an SQLException, so callers never get a pooled wrapper
          // around nothing.
          throw JdbcErrors.fromMessage("Invalid physical connection.");
      }
      return new SquarePooledConnection(physicalConn);
    }



}
