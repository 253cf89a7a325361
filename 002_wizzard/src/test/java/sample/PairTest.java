/*
 * Checks that updating a generated Pair with a new two-column data id moves its row to the new
 * key, leaving nothing under the old one.
 */
package sample;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import BelreZa.eab.data.DAException;
import BelreZa.eab.data.DAResource;

/**
 * Pair, written by DataWizzard from pair.properties: a modifiable two-column key.
 */
class PairTest {

	@Test
	void updateWithANewDataIdMovesTheRow() throws Exception {
		Stub ds = Stub.create("create table pair (x int not null, y varchar(10) not null, amount double, primary key (x, y))");
		Pair p = new Pair(new PairDataId(1, "a"));
		p.setAmount(2.5);
		p.add();
		// The update takes the new key (2, "b") and moves the row there from (1, "a"), keeping the
		// amount.
		p.update(new PairDataId(2, "b"));

		Pair moved = new Pair(new PairDataId(2, "b"));
		moved.retrieve();
		assertEquals(2.5, moved.getAmount());
		Pair old = new Pair(new PairDataId(1, "a"));
		// Nothing is left under the old key.
		assertEquals(DAResource.METHOD_NO_RESULTS, assertThrows(DAException.class, old::retrieve).getId());
		ds.disconnect();
	}
}
