/*
 * Opens an Oracle thin JDBC connection with auto-commit off and prepares one call to the stored
 * function duk_loader.get_declaratie, which getDeclaratie then runs once per fetched declaration.
 * connectDB must succeed before getDeclaratie is used, because the prepared statement is created
 * only there. Errors come back as message strings or as codes inside the returned array, not as
 * exceptions.
 */
package valnedex;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;

public class DUKConnection {

	private String _driver = "oracle.jdbc.OracleDriver";

	private String _user;

	private String _pwd;

	private String _connectionString;

	private Connection _connection;

	private CallableStatement cstmtDeclaratie;

	/**
	 * 
	 * @param connectionString
	 *            ip:port:sid
	 * @param user
	 * @param pwd
	 * @return null pentru succes, string eroare daca nu
	 */
	public String connectDB(String connectionString, String user, String pwd) {
		_user = user;
		_pwd = pwd;
		// The caller passes only host:port:sid, for example "host:1521:SID", and the thin-driver
		// URL prefix is added here.
		_connectionString = ("jdbc:oracle:thin:@" + connectionString);
		try {
			Class.forName(_driver);
			_connection = DriverManager.getConnection(_connectionString, _user, _pwd);
			// Auto-commit is switched off, so database work done through this connection is not
			// committed by the driver on its own.
			_connection.setAutoCommit(false);

			cstmtDeclaratie = _connection.prepareCall("{? = call duk_loader.get_declaratie(?, ?, ?)}");

		} catch (SQLException e) {
			return e.getMessage();
		} catch (ClassNotFoundException e) {
			return e.getMessage();
		}
		return null;
	}

	/**
	 * 
	 * @return null pentru succes, string eroare daca nu
	 */
	public String close() {
		try {
			if (_connection == null)
				return "conexiune inexistenta";
			_connection.close();
		} catch (SQLException e) {
			return e.getMessage();
		}
		return null;
	}

	/**
	 * Returns {text, year, month} when the function's second parameter comes back 0, {text, that
	 * nonzero code, 0} when it does not, and {message, 4, 0} on SQLException. A caller can
	 * therefore treat a third element of 0 as "no month". Parameter 2 carries agentId in and a
	 * status code out.
	 */
	public Object[] getDeclaratie(int agentId) {
		try {
			cstmtDeclaratie.registerOutParameter(1, Types.VARCHAR);
			cstmtDeclaratie.registerOutParameter(2, Types.INTEGER);
			cstmtDeclaratie.registerOutParameter(3, Types.INTEGER);
			cstmtDeclaratie.registerOutParameter(4, Types.INTEGER);
			cstmtDeclaratie.setInt(2, agentId);
			cstmtDeclaratie.execute();
			String declaratie = cstmtDeclaratie.getString(1);
			int result = cstmtDeclaratie.getInt(2);
			int an = cstmtDeclaratie.getInt(3);
			int luna = cstmtDeclaratie.getInt(4);
			if (result != 0) {
				return new Object[] { declaratie, new Integer(result), new Integer(0) };
			}
			return new Object[] { declaratie, new Integer(an), new Integer(luna) };
		} catch (SQLException e) {
			return new Object[] { e.getMessage(), new Integer(4), new Integer(0) };
		}
	}

	public Connection getConnection() {
		return _connection;
	}

}
