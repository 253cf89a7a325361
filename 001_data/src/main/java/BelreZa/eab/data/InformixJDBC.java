package BelreZa.eab.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Special JDBC class for Informix DBMS
 */
public class InformixJDBC extends DatastoreJDBC {

/**
 * Gets a serial ket of the specified table
 *
 * @param   name   the name of the table for which to get a sequence key
 *
 * @return   the sequence key for the specified table or -1 if no key could be retrieved
 *
 * @exception   DAException   thrown if an error occurs while getting a seqeuence key
 */
public int serialKey(String name) throws DAException {
	if (isConnected() == false) {
		throw new DAException(DAResource.NO_CONNECT_EXIST);
	}

	// Stays -1 when the query yields no row.
	int num = -1;
	Statement stmt;
	ResultSet rset;

	try {
		stmt = getConnection().createStatement();
		try {
			// dbinfo('sqlca.sqlerrd1') yields the last SERIAL value inserted in this session.
			// Selecting it unique from the table gives one row, or none when the table is empty.
			rset = stmt.executeQuery("select unique dbinfo('sqlca.sqlerrd1') from "+name);

			if (rset.next()) {
				num = rset.getInt(1);
			}
		}
		finally {
			stmt.close();
		}
	}
	catch (SQLException sqex) {
		throw new DAException(DAResource.ERROR_IN_METHOD, "serialKey(String)", sqex);
	}

	return num;
	}
/**
 * Creates a new instance of this class
 */
public InformixJDBC() {
	super();
	}
/**
 * Creates a new instance of this class with the specified url
 *
 * @param   url   the url to use to connect to the database
 */
public InformixJDBC(String url) {
	super(url);
	}
/**
 * Creates a new instance of this class using the specified url and connection properties
 *
 * @param   url   the url to use to connect to the database
 * @param   prop   the connection properties to use
 */
public InformixJDBC(String url, Properties prop) {
	super(url, prop);
	}
}
