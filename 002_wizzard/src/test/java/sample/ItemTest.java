/*
 * Checks the generated Item, ItemManager and ItemDataIdManager on a stub datastore that is created
 * fresh before each test and disconnected after it. Rows are added through Item.add and given
 * their id from serialKey. The tests cover single-row add, retrieve, update and delete with their
 * error ids, manager select, count and cursor fetching, a cursor for update, and LOB columns
 * written from a stream or file and read back.
 */
package sample;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.sql.Types;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import BelreZa.eab.data.DAException;
import BelreZa.eab.data.DAIOStream;
import BelreZa.eab.data.DAResource;
import BelreZa.eab.data.DatastoreJDBC;

/**
 * Item, ItemManager and ItemDataIdManager, written by DataWizzard from item.properties: one table
 * with a serial key.
 */
class ItemTest {

	Stub ds;

	@BeforeEach
	void connect() throws Exception {
		ds = Stub.create(Stub.ITEM);
	}

	@AfterEach
	void disconnect() throws Exception {
		ds.disconnect();
	}

	/**
	 * Builds an unsaved item with a fixed bought date, so retrieves can compare it.
	 */
	static Item item(String name, String price) {
		Item it = new Item();
		it.setName(name);
		it.setPrice(new BigDecimal(price));
		it.setBought(Date.valueOf("2026-12-01"));
		return it;
	}

	/** Adds an item and gives it its serial key. */
	Item add(String name, String price) throws Exception {
		Item it = item(name, price);
		it.add();
		it.setId(ds.serialKey("item"));
		return it;
	}

	static Item retrieve(int id) throws DAException {
		Item it = new Item();
		it.setId(id);
		it.retrieve();
		return it;
	}

	@Test
	void addRetrieveUpdateAndDeleteARow() throws Exception {
		int first = add("pen", "1.50").getId();
		// Serial keys come out consecutive: the second add gets first + 1.
		assertEquals(first + 1, add("ink", "3.25").getId());

		Item it = retrieve(first);
		assertEquals("pen", it.getName());
		assertEquals(new BigDecimal("1.50"), it.getPrice());
		assertFalse(it.isModified());
		// A freshly retrieved item is unmodified, so update refuses with NO_CHANGES_MADE.
		assertEquals(DAResource.NO_CHANGES_MADE, assertThrows(DAException.class, it::update).getId());

		// Setting a field to null counts as a change; the update writes the null and leaves price
		// and date as they were.
		it.setName(null);
		it.update();
		it = retrieve(first);
		assertNull(it.getName());
		assertEquals(new BigDecimal("1.50"), it.getPrice());
		assertEquals(Date.valueOf("2026-12-01"), it.getBought());

		it.delete();
		assertEquals(DAResource.METHOD_NO_RESULTS, assertThrows(DAException.class, it::retrieve).getId());
		// Once the row is gone, retrieve finds no result and a second delete affects no rows, each
		// with its own error id.
		assertEquals(DAResource.METHOD_AFFCTD_NOROWS, assertThrows(DAException.class, it::delete).getId());
		assertEquals("ink", retrieve(first + 1).getName());

		// With no application datastore, the generated object has no connection; the @AfterEach
		// still disconnects through its own ds field.
		DatastoreJDBC.setApplicationDatastore(null);
		assertEquals(DAResource.NO_CONNECT_EXIST, assertThrows(DAException.class, it::retrieve).getId());
	}

	@Test
	void managerSelectsCountsAndFetchesRows() throws Exception {
		add("a", "1");
		add("b", "2");
		int last = add("c", "3").getId();
		ItemManager m = new ItemManager();
		m.select(" order by id");
		assertEquals(3, m.items().size());
		assertEquals("c", ((Item) m.items().get(2)).getName());
		assertEquals(2, m.selectCount(" where price > 1"));

		// fetchNext before any open fails with CURSOR_NOT_OPEN.
		assertEquals(DAResource.CURSOR_NOT_OPEN, assertThrows(DAException.class, m::fetchNext).getId());
		m.open(" order by id");
		assertTrue(m.fetchNext());
		assertEquals("a", m.element().getName());
		// fill(1) replaces the item list with the next row, b, after fetchNext consumed a.
		assertEquals(1, m.fill(1));
		assertEquals("b", ((Item) m.items().get(0)).getName());
		// append(5) asks for up to five rows but only c is left, so it returns 1 and adds c after
		// b.
		assertEquals(1, m.append(5));
		assertEquals("c", ((Item) m.items().get(1)).getName());
		assertFalse(m.fetchNext());
		m.close();
		assertFalse(m.isOpen());

		// A prepared open: parameter values paired with their SQL types from java.sql.Types.
		m.prepareOpen(" where name = ?", new Object[] { "b" }, new int[] { Types.VARCHAR });
		assertTrue(m.fetchNext());
		assertEquals("b", m.element().getName());
		assertFalse(m.fetchNext());
		m.close();

		ItemDataIdManager ids = new ItemDataIdManager();
		ids.select(" order by id");
		assertEquals(3, ids.items().size());
		// The data-id manager fetches only key objects, in id order.
		assertEquals(last, ((ItemDataId) ids.items().get(2)).getId());
	}

	@Test
	void cursorForUpdateUpdatesAndDeletesFetchedRows() throws Exception {
		int kept = add("a", "1").getId();
		add("b", "2");
		// Autocommit is off so the cursor for update and its changes run in one transaction, made
		// permanent by the commit.
		ds.setAutoCommit(false);
		ItemManager m = new ItemManager();
		m.open(" for update");
		m.fetchNext();
		m.element().setName("A");
		// The first fetched row, a, is renamed through the cursor; the second, b, is deleted.
		m.updateFetched();
		m.fetchNext();
		m.deleteFetched();
		m.close();
		ds.commit();
		ds.setAutoCommit(true);

		m.select("");
		assertEquals(1, m.items().size());
		assertEquals("A", ((Item) m.items().get(0)).getName());
		assertEquals(kept, ((Item) m.items().get(0)).getId());
	}

	@Test
	void lobColumnsAreWrittenFromAStreamOrAFileAndReadBack(@TempDir Path dir) throws Exception {
		// 15 bytes repeated 300 times, 4500 bytes of text; the picture is 5000 seeded random
		// bytes, the same on every run.
		byte[] text = "some long text ".repeat(300).getBytes(StandardCharsets.US_ASCII);
		byte[] picture = new byte[5000];
		new Random(1).nextBytes(picture);

		Item it = item("lob", "1");
		DAIOStream notes = new DAIOStream(new ByteArrayInputStream(text), null);
		notes.addPropertyChangeListener(e -> { });
		// The read length equals the text length, so all 4500 bytes are written.
		notes.setReadLength(text.length);
		it.setNotes(notes);
		// The picture is written from a file.
		it.setPicture(new DAIOStream(Files.write(dir.resolve("in.bin"), picture).toString()));
		it.add();

		Item back = new Item();
		back.setId(ds.serialKey("item"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// On retrieve, notes go to the in-memory stream and the picture to a new file.
		back.setNotes(new DAIOStream(null, out));
		back.setPicture(new DAIOStream(dir.resolve("out.bin").toString()));
		back.retrieve();
		assertArrayEquals(text, out.toByteArray());
		assertArrayEquals(picture, Files.readAllBytes(dir.resolve("out.bin")));

		ItemManager m = new ItemManager();
		m.open("");
		Item fetched = new Item();
		fetched.setPicture(new DAIOStream(dir.resolve("fetched.bin").toString()));
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		fetched.setNotes(new DAIOStream(null, head));
		// A read length of 1500 limits the fetched notes to their first 1500 bytes, while the
		// picture is still read whole.
		fetched.getNotes().setReadLength(1500);
		assertTrue(m.fetchNextInto(fetched));
		m.close();
		assertArrayEquals(picture, Files.readAllBytes(dir.resolve("fetched.bin")));
		assertArrayEquals(Arrays.copyOf(text, 1500), head.toByteArray());
	}
}
