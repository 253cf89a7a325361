/*
 * Checks InformixJDBC.serialKey against the Informix stub driver: it needs a connection, gives -1
 * for an empty table and otherwise the last generated serial.
 */
package BelreZa.eab.data;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;

/**
 * InformixJDBC connected to the Informix stand-in of stubs/.
 */
class InformixJDBCTest {

	@Test
	void serialKeyGivesTheLastInsertedSerialOrMinusOne() throws Exception {
		InformixJDBC ds = new InformixJDBC("jdbc:informix-sqli://localhost:9088/serial");
		ds.setDriver("stubs.informix.InformixStubDriver");
		assertEquals(DAResource.NO_CONNECT_EXIST, assertThrows(DAException.class, () -> ds.serialKey("s")).getId());

		ds.connect();
		ds.executeSQL("create table s (id int generated always as identity (start with 10), name varchar(10))");
		assertEquals(-1, ds.serialKey("s"));
		PreparedStatement ps = ds.getConnection().prepareStatement("insert into s (name) values (?)");
		ps.setString(1, "a");
		ps.executeUpdate();
		ps.setString(1, "b");
		ps.executeUpdate();
		ps.close();
		// The identity starts at 10, so the two inserts get 10 and 11 and serialKey reports 11.
		assertEquals(11, ds.serialKey("s"));
		ds.disconnect();
	}
}
