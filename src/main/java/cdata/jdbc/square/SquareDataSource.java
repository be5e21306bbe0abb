package cdata.jdbc.square;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

/**
 * <code>SquareDataSource</code> is a simple data source implementation
 * which can be used via JDBC to get a connection.  It makes a new connection
 * using <code>SquareDriver</code>  every time the getConnection method  is
 * called. It should not be used in a production environment; use a connection pool 
 * instead.
 */

public class SquareDataSource implements Referenceable, DataSource {
	
  /**
   * These address names are written into the JNDI reference, and SquareDataSourceObjectFactory
   * reads them back by the same names. Change both together.
   */
  public static final String REF_NAME_CLASS = "class";
  public static final String REF_NAME_URL = "_url";

  public static final String PROPERTY_NAME_USER = "user";
  public static final String PROPERTY_NAME_PWD = "password";

  /**
   * The reference names this factory so that a naming service can rebuild the data source on
   * lookup.
   */
  private static final String objectFactoryName = SquareDataSourceObjectFactory.class.getName();

  private String url = null;
  private PrintWriter logWriter;
/**
   * Creates a <code>SquareDataSource</code> object with an empty url.
   */
public SquareDataSource() {
	this(null);
  }

/** 
  * @param dataSourceURL data source url here
  */
public SquareDataSource(String dataSourceURL) {
    // The url is stored without checks. The object factory rejects a null or empty url when it
    // rebuilds from a reference.
    this.url = dataSourceURL;	
  }

  
  @Override
  public Connection getConnection() throws SQLException {
	  return getConnection(null, null);
  }
  
  /**
   * Attempts to establish a connection with the url of this data source object.
   * The user name and password arguments are not used.
   *
   * @return a <code>Connection</code> object that represents a
   *          connection to the URL
   *         
   * @exception
   *              SQLException if a database access error occurs
   */
  @Override
  public Connection getConnection(final String un, final String pwd) throws SQLException {
	// The property set is always empty, so every connection setting must be in the url.
	Properties props = new Properties();
	
	// Every call makes a new driver instance and a new connection; nothing is cached.
	return new SquareDriver().connect(this.url, props);
  }

  public void setRTK(String rtk)
  {
	// This is a static call on SquareDriver, so it is not tied to this data source object.
	SquareDriver.setRTK(rtk);
  }
  
  @Override
  public PrintWriter getLogWriter() throws SQLException {
    return this.logWriter;
  }

  @Override
  public void setLogWriter(PrintWriter out) throws SQLException {
    this.logWriter = out;
  }

  // The login timeout is ignored.
  @Override
  public void setLoginTimeout(int seconds) throws SQLException {
  }

  @Override
  public int getLoginTimeout() throws SQLException {
    
    // Always 0, matching the setter above that ignores its value.
    return 0;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    // Returns null rather than throwing, so callers must handle a null logger.
    return null;
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (!isWrapperFor(iface))
      throw new SQLException("The data source is not a " + iface.getName() + ".");
    // The cast cannot fail because isWrapperFor has just confirmed this object is an instance of
    // iface.
    return (T)this;
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
  
  @Override
  public Reference getReference() {
    Reference reference = new Reference(this.getClass().getName(), objectFactoryName, null);
    // The factory reads this address, not the reference class name, to decide which data source
    // type to build.
    reference.add(new StringRefAddr(REF_NAME_CLASS, this.getClass().getName()));
    // A null url is stored as is, and the factory will refuse to rebuild from this reference.
    reference.add(new StringRefAddr(REF_NAME_URL, url));

    return reference;
  }
  
  /**
   * Returns the <code>url</code> which represents the database url used by this
   * object.
   *
   * @return the url of the database to which this data source object connects
   * @see #setUrl
   */
  public String getUrl() {
    return url;
  }

  /**
   * Sets the url which specifies the url of the database to which this
   * <code>SquareDataSource</code> object represents.
   *
   * @param url
   *          The url of the database
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Returns the <code>url</code> which represents the database url used by this
   * object.
   *
   * @return the url of the database to which this data source object connects
   * @see #setUrl
   */
  public String getURL() {
    return url;
  }

  /**
   * Sets the url which specifies the url of the database to which this
   * <code>SquareDataSource</code> object represents.
   *
   * @param url
   *          The url of the database
   */
  public void setURL(String url) {
    this.url = url;
  }
}
