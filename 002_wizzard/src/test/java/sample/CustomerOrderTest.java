/*
 * Checks the generated read-only CustomerOrder join of customer and orders on a two-column key
 * (customer id and shop), where orders is the outer table. A customer without orders still appears
 * with a null total, both in the manager's select and in a retrieve by key.
 */
package sample;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * CustomerOrder and CustomerOrderManager, written by DataWizzard from customerorder.properties:
 * a read-only join on a two-column key with an outer table.
 */
class CustomerOrderTest {

	@Test
	void joinIncludesRowsWithoutAnOuterPartner() throws Exception {
		// Ann has one order of 9.50; bob has none, so his row depends on the outer join.
		Stub ds = Stub.create("create table customer (id int not null, shop smallint not null, name varchar(20))",
				"create table orders (customer int, shop smallint, total decimal(10,2))",
				"insert into customer values (1, 1, 'ann'), (2, 1, 'bob')", "insert into orders values (1, 1, 9.50)");
		CustomerOrderManager m = new CustomerOrderManager();
		m.select(" order by c.id");
		assertEquals(2, m.items().size());
		assertEquals(new BigDecimal("9.50"), ((CustomerOrder) m.items().get(0)).getTotal());
		CustomerOrder bob = (CustomerOrder) m.items().get(1);
		assertEquals("bob", bob.getCustomerName());
		// No matching order, so bob's total comes back null rather than the row being dropped.
		assertNull(bob.getTotal());
		assertEquals(2, m.selectCount(""));
		// The extra clause starts with and, so it is appended after a condition the generated
		// count query already has.
		assertEquals(1, m.selectCount(" and c.name = 'ann'"));

		CustomerOrder r = new CustomerOrder();
		r.setCustomerId(2);
		// Both key columns are set before retrieve.
		r.setShop((short) 1);
		r.retrieve();
		assertEquals("bob", r.getCustomerName());
		assertNull(r.getTotal());
		ds.disconnect();
	}
}
