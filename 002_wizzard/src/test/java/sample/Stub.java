package sample;

import java.sql.Connection;
import java.util.concurrent.CountDownLatch;

import BelreZa.eab.data.InformixJDBC;

/**
 * An InformixJDBC on a fresh database of the Informix stand-in, whose getConnection() can be held
 * shut so that a background call stays busy until the test lets it go on.
 */
class Stub extends InformixJDBC {

	static final String ITEM = "create table item (id int generated always as identity, name varchar(40),"
			+ " price decimal(10,2) not null, bought date not null, notes long varchar,"
			+ " picture long varchar for bit data, code varchar(8) for bit data)";

	private static int _count;
	private volatile CountDownLatch _gate = new CountDownLatch(0);

	Stub() {
		super("jdbc:informix-sqli://localhost:9088/db" + (++_count));
		setDriver("stubs.informix.InformixStubDriver");
	}

	/** Connects a new Stub, runs the given statements and makes it the application datastore. */
	static Stub create(String... sql) throws Exception {
		Stub ds = new Stub();
		ds.connect();
		for (String s : sql) ds.executeSQL(s);
		ds.setAsApplicationDatastore();
		return ds;
	}

	/** Holds getConnection() until the returned gate is counted down. */
	CountDownLatch hold() {
		return _gate = new CountDownLatch(1);
	}

	public Connection getConnection() {
		try {
			_gate.await();
		}
		catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return super.getConnection();
	}
}
