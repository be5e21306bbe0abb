package cdata.jdbc.square;

import PelsaBex.DataManager;
import PelsaBex.ProductInfo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * <p>The JDBC driver for Square. It takes URLs of the form
 * <code>jdbc:square:Name=Value;Name=Value;...</code>; the properties given with the URL add to them.
 * </p>
 */
public class SquareDriver implements Driver {

	public static final String URL_PREFIX = "jdbc:square:";

	private static final String[][] PROPERTIES = {
		{ "OAuthAccessToken", "The access token of the Square account." },
		{ "LocationId", "The location the tables read by default." },
		{ "Schema", "The schema set: V2 (the default) or V1." },
		{ "UseSandbox", "True to use Square's sandbox." },
		{ "BaseURL", "The address of the Square API, in place of Square's own." },
		{ "Timeout", "The seconds a request may take." },
		{ "Logfile", "The file the connection logs to." },
		{ "Verbosity", "How much the log holds, from 1 to 5." },
		{ "OAuthClientId", "The client id of the OAuth application." },
		{ "OAuthClientSecret", "The client secret of the OAuth application." },
		{ "CallbackURL", "The OAuth callback URL." },
		{ "RTK", "The runtime key of the licence." } };

	private static String runtimeKey;

	static {
		try {
			DriverManager.registerDriver(new SquareDriver());
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	public static void setRTK(String rtk) {
		runtimeKey = rtk;
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException {
		return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length());
	}

	// The URL's Name=Value pairs, then the given properties; a value may be quoted to hold a ';'.
	static Properties parse(String url, Properties info) throws SQLException {
		Properties props = new Properties();
		String tail = url.substring(URL_PREFIX.length());
		int i = 0;
		while (i < tail.length()) {
			int eq = tail.indexOf('=', i);
			if (eq < 0) {
				if (tail.substring(i).trim().length() > 0) {
					throw new SQLException("The connection string has no value for '" + tail.substring(i).trim() + "'.");
				}
				break;
			}
			String name = tail.substring(i, eq).trim();
			int end;
			String value;
			if (eq + 1 < tail.length() && (tail.charAt(eq + 1) == '"' || tail.charAt(eq + 1) == '\'')) {
				int close = tail.indexOf(tail.charAt(eq + 1), eq + 2);
				if (close < 0) {
					throw new SQLException("The value of '" + name + "' in the connection string is not closed.");
				}
				value = tail.substring(eq + 2, close);
				end = tail.indexOf(';', close);
			} else {
				end = tail.indexOf(';', eq);
				value = tail.substring(eq + 1, end < 0 ? tail.length() : end).trim();
			}
			props.setProperty(name, value);
			i = end < 0 ? tail.length() : end + 1;
		}
		if (info != null) {
			props.putAll(info);
		}
		if (runtimeKey != null && !props.containsKey("RTK")) {
			props.setProperty("RTK", runtimeKey);
		}
		return props;
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		return new SquareConnection(new DataManager(parse(url, info)));
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		Properties given = acceptsURL(url) ? parse(url, info) : new Properties();
		DriverPropertyInfo[] result = new DriverPropertyInfo[PROPERTIES.length];
		for (int i = 0; i < PROPERTIES.length; i++) {
			result[i] = new DriverPropertyInfo(PROPERTIES[i][0], given.getProperty(PROPERTIES[i][0]));
			result[i].description = PROPERTIES[i][1];
			result[i].required = PROPERTIES[i][0].equals("OAuthAccessToken");
		}
		return result;
	}

	@Override
	public int getMajorVersion() {
		return Integer.parseInt(ProductInfo.get("Version").split("\\.")[0]);
	}

	@Override
	public int getMinorVersion() {
		return Integer.parseInt(ProductInfo.get("Version").split("\\.")[1]);
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}
}
