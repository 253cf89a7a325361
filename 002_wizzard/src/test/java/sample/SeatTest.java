/*
 * Tests that a row's modifiable id column can be changed through a "for update" cursor, first with
 * SeatDataIdManager and then with SeatManager, in one transaction. It then checks that the row is
 * found under its final id with the new label.
 */
package sample;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Seat, SeatManager and SeatDataIdManager, written by DataWizzard from seat.properties: a data id
 * of a serial column and a modifiable one.
 */
class SeatTest {

	@Test
	void updateFetchedMovesTheModifiableIdColumnThroughBothManagers() throws Exception {
		Stub ds = Stub.create("create table seat (room int generated always as identity, nr smallint not null, label varchar(10))");
		new Seat(new SeatDataId(0, (short) 1)).add();
		// The row was added with room 0, so the room the identity column generated is read back.
		int room = ds.serialKey("seat");
		// Both cursor updates share one transaction, committed only after the second.
		ds.setAutoCommit(false);
		SeatDataIdManager ids = new SeatDataIdManager();
		ids.open(" for update");
		ids.fetchNext();
		ids.element().setNr((short) 7);
		ids.updateFetched();
		ids.close();
		// Looks the row up under its new nr 7.
		new Seat(new SeatDataId(room, (short) 7)).retrieve();

		SeatManager m = new SeatManager();
		m.open(" for update");
		m.fetchNext();
		m.element().setNr((short) 8);
		m.element().setLabel("window");
		m.updateFetched();
		m.close();
		ds.commit();
		ds.setAutoCommit(true);

		Seat moved = new Seat(new SeatDataId(room, (short) 8));
		moved.retrieve();
		assertEquals("window", moved.getLabel());
		ds.disconnect();
	}
}
