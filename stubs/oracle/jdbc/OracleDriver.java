// Stand-in for Oracle's JDBC driver (oracle.jdbc.OracleDriver), for tests only:
// it turns jdbc:oracle:thin:@host:port:sid into jdbc:postgresql://host:port/sid
// and hands the connection to PostgreSQL's JDBC driver.
package oracle.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver {

	private static final String PREFIX = "jdbc:oracle:thin:@";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null; // not ours: DriverManager tries the next driver
		}
		String[] p = url.substring(PREFIX.length()).split(":");
		if (p.length != 3) {
			throw new SQLException("expected " + PREFIX + "host:port:sid, got " + url);
		}
		return new org.postgresql.Driver().connect("jdbc:postgresql://" + p[0] + ":" + p[1] + "/" + p[2], info);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	/**
	 * Fixed version numbers here, unlike Oracle's driver, which reports its own release.
	 */
	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
