/*
 * Checks the generated Mixed object, which has no data id, on a stub table covering smallint,
 * bigint, real, double, numeric, boolean, binary, time, timestamp and char columns. One row sets
 * every field, another only the not-null ones, and both are read back through MixedManager and
 * compared attribute by attribute.
 */
package sample;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/**
 * Mixed and MixedManager, written by DataWizzard from mixed.properties: no data id, every type
 * that the other param files leave out.
 */
class MixedTest {

	@Test
	void addStoresEveryTypeAndTheNulls() throws Exception {
		// The not-null columns are tiny, big, fl, flag and tm; the row with nulls sets only these,
		// plus flag through its default.
		Stub ds = Stub.create("create table mixed (tiny smallint not null, small smallint, big bigint not null,"
				+ " re real, fl double not null, num numeric(10,3), flag boolean not null, bin char(4) for bit data,"
				+ " tm time not null, ts timestamp, code char(3))");
		Mixed full = new Mixed();
		// The byte field is stored in a smallint column.
		full.setTiny((byte) 1);
		full.setSmall((short) 2);
		full.setBig(3L);
		full.setRe(4.5f);
		full.setFl(5.5f);
		full.setNum(new BigDecimal("6.125"));
		full.setFlag(true);
		full.setBin(new byte[] { 1, 2, 3, 4 });
		full.setTm(Time.valueOf("10:11:12"));
		full.setTs(Timestamp.valueOf("2026-12-17 10:11:12.5"));
		full.setCode("abc");
		full.add();
		Mixed nulls = new Mixed();
		nulls.setTiny((byte) 7);
		nulls.setBig(8L);
		nulls.setFl(9f);
		nulls.setTm(Time.valueOf("01:02:03"));
		nulls.add();

		MixedManager m = new MixedManager();
		m.select(" order by tiny");
		assertEquals(2, m.items().size());
		// The row read back has the same attribute array as the object that was added, value for
		// value.
		assertArrayEquals(full.getAttributes(), ((Mixed) m.items().get(0)).getAttributes());
		assertArrayEquals(nulls.getAttributes(), ((Mixed) m.items().get(1)).getAttributes());
		// A field left unset comes back as null, not as zero.
		assertNull(((Mixed) m.items().get(1)).getSmall());
		ds.disconnect();
	}
}
