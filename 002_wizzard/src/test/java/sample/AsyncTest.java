/*
 * Checks generated Item objects and ItemManager in asynchronous mode: calls return at once while
 * busy, and completion or failure arrives later through listener events. Every listener writes
 * into one shared queue, which next() drains with a 30 second wait. A latch from the stub
 * datastore's hold() keeps the first call from finishing, so the test can see it busy before any
 * event. The last test cancels a manager open running on H2 and checks the cancel event, then the
 * failure.
 */
package sample;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import BelreZa.eab.data.DAException;
import BelreZa.eab.data.DAResource;
import BelreZa.eab.data.DatastoreJDBC;
import BelreZa.eab.data.ManagerCompleteAdapter;
import BelreZa.eab.data.ManagerCompleteEvent;
import BelreZa.eab.data.POCompleteEvent;
import BelreZa.eab.data.POCompleteListenerAdapter;
import BelreZa.eab.data.ParameterEvent;

/**
 * Generated objects and managers in asynchronous mode.
 */
@Timeout(60)
class AsyncTest {

	/**
	 * Shared by all listeners and by the overridden _handleException, so events and exceptions
	 * come out in arrival order.
	 */
	final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

	Object next() throws InterruptedException {
		// Returns null on timeout, so a missing event fails the assertion instead of hanging.
		return events.poll(30, TimeUnit.SECONDS);
	}

	final ManagerCompleteAdapter managerEvents = new ManagerCompleteAdapter() {
		public void selectComplete(ManagerCompleteEvent e) { events.add(e.getActionName()); }
		public void openComplete(ManagerCompleteEvent e) { events.add(e.getActionName()); }
		// fill and fetch events carry a result parameter: the row count for fill, true or false
		// for fetchNextInto.
		public void fillComplete(ManagerCompleteEvent e) { events.add(e.getActionName() + "=" + e.getParameter()); }
		public void fetchComplete(ManagerCompleteEvent e) { events.add(e.getActionName() + "=" + e.getParameter()); }
		public void cancelComplete(ManagerCompleteEvent e) { events.add(e.getActionName()); }
		// The exception itself is queued, so tests cast it to DAException to read its id.
		public void exceptionOccurred(ParameterEvent e) { events.add(e.getParameter()); }
	};

	@Test
	void objectCallsReturnAtOnceAndReportCompletion() throws Exception {
		Stub ds = Stub.create(Stub.ITEM);
		Item it = ItemTest.item("pen", "1.50");
		it.addPOCompleteListener(new POCompleteListenerAdapter() {
			public void updateComplete(POCompleteEvent e) { events.add("update " + e.getActionName()); }
			public void retrieveComplete(POCompleteEvent e) { events.add("retrieve " + e.getActionName()); }
			public void exceptionOccurred(ParameterEvent e) { events.add(e.getParameter()); }
		});
		it.setAsynchronous(true);
		CountDownLatch gate = ds.hold();
		// add returns while the stub holds it: busy, and no event yet.
		it.add();
		assertTrue(it.isBusy());
		assertTrue(events.isEmpty());
		gate.countDown();
		// An add completes through updateComplete, with the action name "add()".
		assertEquals("update add()", next());
		assertFalse(it.isBusy());

		it.setId(ds.serialKey("item"));
		// The name is cleared first, so "pen" after the retrieve proves it came from the row.
		it.setName(null);
		it.retrieve();
		assertEquals("retrieve retrieve()", next());
		assertFalse(it.isBusy());
		assertEquals("pen", it.getName());

		it.setId(-1);
		// No row has id -1, so the retrieve fails with METHOD_NO_RESULTS through
		// exceptionOccurred, and busy ends as well.
		it.retrieve();
		assertEquals(DAResource.METHOD_NO_RESULTS, ((DAException) next()).getId());
		assertFalse(it.isBusy());
		ds.disconnect();
	}

	@Test
	void managerCallsReturnAtOnceAndReportCompletion() throws Exception {
		Stub ds = Stub.create(Stub.ITEM, "insert into item (name, price, bought) values ('a', 1, current_date),"
				+ " ('b', 2, current_date), ('c', 3, current_date)");
		ItemManager m = new ItemManager();
		m.addManagerCompleteListener(managerEvents);
		m.setAsynchronous(true);
		CountDownLatch gate = ds.hold();
		m.select("");
		assertTrue(m.isBusy());
		assertTrue(events.isEmpty());
		gate.countDown();
		assertEquals("select(String)", next());
		assertFalse(m.isBusy());
		assertEquals(3, m.items().size());

		m.open(" order by id");
		assertEquals("open(String)", next());
		assertFalse(m.isBusy());
		// fill takes the first two rows of the open cursor, reported as 2.
		m.fill(2);
		assertEquals("fill(Vector,int)=2", next());
		assertFalse(m.isBusy());
		Item last = new Item();
		// After fill consumed a and b, the next fetch gets c; the following fetch finds the end
		// and reports false.
		m.fetchNextInto(last);
		assertEquals("fetchNextInto(DataAccessObject)=true", next());
		assertFalse(m.isBusy());
		assertEquals("c", last.getName());
		m.fetchNextInto(last);
		assertEquals("fetchNextInto(DataAccessObject)=false", next());
		// An unknown column makes the background select fail with SELECT_FAILED.
		m.select(" where nosuch = 1");
		assertEquals(DAResource.SELECT_FAILED, ((DAException) next()).getId());
		assertFalse(m.isBusy());
		ds.disconnect();
	}

	@Test
	void cancelStopsTheRunningOpenOfABusyManager() throws Exception {
		DatastoreJDBC h2 = new DatastoreJDBC("jdbc:h2:mem:manager");
		h2.setDriver("org.h2.Driver");
		h2.connect();
		h2.executeSQL("create table item (id int generated always as identity, name varchar(40), price decimal(10,2),"
				+ " bought date, notes clob, picture blob, code varbinary(8))");
		h2.executeSQL("insert into item (price, bought) values (1, current_date)");
		ItemManager m = new ItemManager() {
			// Background exceptions are queued with the events, so their order relative to the
			// cancel event can be checked.
			public void _handleException(Exception e) { events.add(e); }
		};
		m.setObjectsDatastore(h2);
		m.addManagerCompleteListener(managerEvents);
		m.setAsynchronous(true);
		// The subquery runs a cross join of 100000 by 100000 rows, so the open is still running
		// when cancel is called.
		m.open(" where id in (select sum(a.x * b.x) from system_range(1,100000) a, system_range(1,100000) b)");
		try (Connection c = DriverManager.getConnection("jdbc:h2:mem:manager"); Statement st = c.createStatement()) {
			// Polls every 5 ms through a second connection until H2 shows the manager's statement
			// executing in another session.
			for (int running = 0; running == 0; Thread.sleep(5)) {
				ResultSet rs = st.executeQuery("select count(*) from information_schema.sessions"
						+ " where executing_statement like '%system_range%' and session_id <> session_id()");
				rs.next();
				running = rs.getInt(1);
			}
		}

		m.cancel();
		// The cancel event arrives first, then the open's failure.
		assertEquals("cancel()", next());
		assertFalse(m.isBusy());
		assertEquals(DAResource.OPEN_FAILED, ((DAException) next()).getId());
		// The cancelled open leaves no cursor open.
		assertFalse(m.isOpen());
		h2.disconnect();
	}
}
