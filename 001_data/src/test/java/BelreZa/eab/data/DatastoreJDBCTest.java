/*
 * Drives DatastoreJDBC against in-memory H2 databases and checks it through its public calls:
 * connect, executeSQL, commit, rollback, cancel and disconnect, in synchronous and asynchronous
 * mode. A Recorder listener logs each connection event with its action name and thread, and Store
 * routes background failures to a list and a latch. Each database name is used by one test only,
 * so tests share no tables. Polling helpers wait for the datastore to go idle or for H2 to show a
 * statement running, bounded only by the class-wide 60 second timeout.
 */
package BelreZa.eab.data;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * DatastoreJDBC on H2 in memory, as a user holds it.
 */
@Timeout(60)
class DatastoreJDBCTest {

	/** Records every connection event as "event action". */
	static class Recorder implements ConnectionListener {
		/**
		 * Copy-on-write lists, because events arrive on background threads while the test thread
		 * reads them; events and threads grow together, so equal indexes describe the same event.
		 */
		final List<String> events = new CopyOnWriteArrayList<>();
		final List<Thread> threads = new CopyOnWriteArrayList<>();
		/**
		 * The stored string is the event kind plus the action name, for example "committed
		 * commit()", which is what the expected lists compare against.
		 */
		void add(String e, ConnectionEvent ev) { events.add(e + " " + ev.getActionName()); threads.add(Thread.currentThread()); }
		public void connected(ConnectionEvent e) { add("connected", e); }
		public void disconnected(ConnectionEvent e) { add("disconnected", e); }
		public void committed(ConnectionEvent e) { add("committed", e); }
		public void executedSQL(ConnectionEvent e) { add("executedSQL", e); }
		public void rolledback(ConnectionEvent e) { add("rolledback", e); }
		public void cancelled(ConnectionEvent e) { add("cancelled", e); }
		public void actionCompleted(ParameterEvent e) { }
		public void exceptionOccurred(ParameterEvent e) { }
	}

	/** A datastore that keeps what reaches _handleException. */
	static class Store extends DatastoreJDBC {
		/**
		 * Every exception that reaches _handleException is kept, in order, so a test can check the
		 * id of the first one.
		 */
		final List<Exception> failures = new CopyOnWriteArrayList<>();
		/**
		 * Counted down on the first failure only; later failures just add to the list.
		 */
		final CountDownLatch failed = new CountDownLatch(1);
		/**
		 * Fixes the H2 driver at construction, so each asynchronous test needs only the URL.
		 */
		Store(String url) { super(url); setDriver("org.h2.Driver"); }
		public void _handleException(Exception ex) { failures.add(ex); failed.countDown(); }
	}

	static void waitIdle(DatastoreJDBC ds) throws InterruptedException {
		while (ds.isBusy()) Thread.sleep(5);
	}

	/**
	 * Queries through getConnection directly rather than executeSQL, so counting fires no
	 * executedSQL event and leaves the recorded lists unchanged.
	 */
	static int count(DatastoreJDBC ds, String table) throws Exception {
		try (Statement st = ds.getConnection().createStatement(); ResultSet rs = st.executeQuery("select count(*) from " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void connectExecuteCommitRollbackDisconnectFireTheirEvents() throws Exception {
		Properties p = new Properties();
		p.setProperty("user", "sa");
		DatastoreJDBC ds = new DatastoreJDBC("jdbc:h2:mem:sync;DB_CLOSE_DELAY=-1", p);
		ds.setDriver("org.h2.Driver");
		Recorder rec = new Recorder();
		ds.addConnectionListener(rec);

		// Before connect, executeSQL fails with NO_CONNECT_EXIST and fires nothing, which is why
		// the expected list below starts with the connected event.
		DAException none = assertThrows(DAException.class, () -> ds.executeSQL("select 1"));
		assertEquals(DAResource.NO_CONNECT_EXIST, none.getId());

		ds.connect();
		ds.executeSQL("create table t (id int)");
		// setAutoCommit and setTransactionIsolation fire no events; only the SQL, commit,
		// rollback, connect and disconnect calls appear in the expected list.
		ds.setAutoCommit(false);
		assertFalse(ds.isAutoCommit());
		ds.setTransactionIsolation(DatastoreJDBC.TRANSACTION_SERIALIZABLE);
		assertEquals(DatastoreJDBC.TRANSACTION_SERIALIZABLE, ds.getTransactionIsolation());
		ds.executeSQL("insert into t values (1)");
		ds.commit();
		ds.executeSQL("insert into t values (2)");
		ds.rollback();
		// One row remains: 1 was committed and 2 rolled back, so the rollback works on the
		// uncommitted insert only.
		assertEquals(1, count(ds, "t"));
		ds.disconnect();
		assertFalse(ds.isConnected());

		// DB_CLOSE_DELAY=-1 keeps the in-memory database after disconnect, so the reconnect still
		// sees table t and its single row.
		ds.connect("sa", "");
		assertEquals(1, count(ds, "t"));
		// The listener is removed before the second disconnect, so that disconnect is missing from
		// the expected list.
		ds.removeConnectionListener(rec);
		ds.disconnect();

		// Eight events: three executeSQL calls, one each of commit and rollback, and two connects
		// whose action names tell connect() from connect(String,String).
		assertEquals(List.of("connected connect()", "executedSQL executeSQL(String)", "executedSQL executeSQL(String)",
				"committed commit()", "executedSQL executeSQL(String)", "rolledback rollback()",
				"disconnected disconnect()", "connected connect(String,String)"), rec.events);
	}

	@Test
	void executeSQLClosesEachStatementItRuns() throws Exception {
		Connection h2 = DriverManager.getConnection("jdbc:h2:mem:close");
		List<Statement> made = new CopyOnWriteArrayList<>();
		DatastoreJDBC ds = new DatastoreJDBC();
		// The proxy forwards every Connection call to the real H2 connection and records any
		// Statement it returns, so the test sees each statement executeSQL creates.
		ds.setConnection((Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					Object result = method.invoke(h2, args);
					if (result instanceof Statement) made.add((Statement) result);
					return result;
				}));
		ds.executeSQL("create table c (id int)");
		// A select of an unknown column fails inside executeSQL; its statement must still be
		// closed.
		assertThrows(DAException.class, () -> ds.executeSQL("select nosuch from c"));
		// Two statements, one per executeSQL call, both closed, including the one whose SQL
		// failed.
		assertEquals(2, made.size());
		for (Statement st : made) assertTrue(st.isClosed());
		h2.close();
	}

	@Test
	void aFailedAsynchronousCallReachesTheListenersAndEndsBusy() throws Exception {
		DatastoreJDBC ds = new DatastoreJDBC();
		BlockingQueue<Object> failures = new LinkedBlockingQueue<>();
		ds.addConnectionListener(new ConnectionListenerAdapter() {
			public void exceptionOccurred(ParameterEvent e) { failures.add(e.getParameter()); }
		});
		ds.setAsynchronous(true);
		// No connection exists, so the background commit fails; the DAException reaches the
		// listener as the parameter of exceptionOccurred.
		ds.commit();
		assertEquals(DAResource.NO_CONNECT_EXIST, ((DAException) failures.poll(30, TimeUnit.SECONDS)).getId());
		// By the time a listener has the failure, busy must already be cleared.
		assertFalse(ds.isBusy());
	}

	@Test
	void eventsReachEveryListenerPastTheFirstTenButNotARemovedOne() throws Exception {
		DatastoreJDBC ds = new DatastoreJDBC();
		Recorder[] recs = new Recorder[11];
		// Eleven listeners are added; recs[0] is removed again below.
		for (int i = 0; i < recs.length; i++) ds.addConnectionListener(recs[i] = new Recorder());
		ds.removeConnectionListener(recs[0]);
		// disconnect without a connection still fires disconnected to the listeners and throws
		// nothing.
		ds.disconnect();
		assertTrue(recs[0].events.isEmpty());
		// The fire loops of ConnectionSupport stop at the first null slot, so the ten remaining
		// listeners are all reached only if removing recs[0] leaves no null ahead of them.
		for (int i = 1; i < recs.length; i++) assertEquals(List.of("disconnected disconnect()"), recs[i].events);
	}

	@Test
	void badUrlFailsToConnect() {
		DatastoreJDBC ds = new DatastoreJDBC("jdbc:h2:nosuchmode:x");
		ds.setDriver("org.h2.Driver");
		// The unknown H2 URL mode makes connect fail with CONNECT_FAILED, carrying the driver's
		// SQLException, and leaves the datastore unconnected.
		DAException ex = assertThrows(DAException.class, ds::connect);
		assertEquals(DAResource.CONNECT_FAILED, ex.getId());
		assertNotNull(ex.getSQLException());
		assertFalse(ds.isConnected());
	}

	@Test
	void asynchronousCallsRunOnABackgroundThread() throws Exception {
		Store ds = new Store("jdbc:h2:mem:async");
		CountDownLatch gate = new CountDownLatch(1);
		// Added first, this listener blocks the background thread inside connected until the gate
		// opens, so the connect stays busy and rec, notified after it, has seen nothing yet.
		ds.addConnectionListener(new ConnectionListenerAdapter() {
			public void connected(ConnectionEvent e) {
				try { gate.await(); } catch (InterruptedException ex) { }
			}
		});
		Recorder rec = new Recorder();
		ds.addConnectionListener(rec);
		ds.setAsynchronous(true);

		ds.connect();
		// connect returned on the test thread while the work is still held on the background
		// thread.
		assertTrue(ds.isBusy());
		assertTrue(rec.events.isEmpty());
		gate.countDown();
		waitIdle(ds);
		assertTrue(ds.isConnected());
		ds.executeSQL("create table a (id int)");
		waitIdle(ds);
		// The insert into a missing table fails on the background thread; the failure goes to
		// Store._handleException and fires no executedSQL event.
		ds.executeSQL("insert into nosuch values (1)");
		assertTrue(ds.failed.await(30, TimeUnit.SECONDS));
		waitIdle(ds);

		// Only two events: the failed insert adds none.
		assertEquals(List.of("connected connect()", "executedSQL executeSQL(String)"), rec.events);
		// Every recorded event was delivered on a thread other than the test thread.
		for (Thread t : rec.threads) assertNotSame(Thread.currentThread(), t);
		assertEquals(DAResource.EXECUTESQL_FAILED, ((DAException)ds.failures.get(0)).getId());
		ds.setAsynchronous(false);
		// Table a was created but nothing inserted, so its count is 0; switching asynchronous mode
		// off first makes the disconnect that follows run on the test thread.
		assertEquals(0, count(ds, "a"));
		ds.disconnect();
	}

	@Test
	void cancelStopsARunningAsynchronousStatement() throws Exception {
		Store ds = new Store("jdbc:h2:mem:cancel");
		Recorder rec = new Recorder();
		ds.connect();
		// The listener is added after connect, so the connected event is not recorded.
		ds.addConnectionListener(rec);
		ds.setAsynchronous(true);
		// A cross join of 100000 by 100000 rows, large enough to still be running when cancel is
		// called.
		ds.executeSQL("select sum(a.x * b.x) from system_range(1,100000) a, system_range(1,100000) b");
		awaitRunning("jdbc:h2:mem:cancel");

		ds.cancel();
		// cancel returns with busy already cleared, while the cancelled statement's failure
		// arrives separately through _handleException.
		assertFalse(ds.isBusy());
		assertTrue(ds.failed.await(30, TimeUnit.SECONDS));
		assertEquals(DAResource.EXECUTESQL_FAILED, ((DAException)ds.failures.get(0)).getId());
		// The cancelled query fires no executedSQL event, only the cancelled one.
		assertEquals(List.of("cancelled cancel()"), rec.events);
		ds.setAsynchronous(false);
		ds.disconnect();
	}

	/** Waits until H2 shows the long query of another session running. */
	static void awaitRunning(String url) throws Exception {
		// A second connection to the same named in-memory database sees the sessions of the
		// datastore's connection.
		try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
			while (true) {
				// The query text itself contains system_range, so excluding this session's own id
				// keeps it from matching itself.
				try (ResultSet rs = st.executeQuery("select count(*) from information_schema.sessions"
						+ " where executing_statement like '%system_range%' and session_id <> session_id()")) {
					rs.next();
					if (rs.getInt(1) > 0) return;
				}
				Thread.sleep(5);
			}
		}
	}
}
