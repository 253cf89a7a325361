package shop;

import BelreZa.eab.data.InformixJDBC;

/**
 * Uses the classes that DataWizzard writes from customer.properties: connects InformixJDBC to the
 * Informix stand-in, creates the table, adds two customers, retrieves one and prints the
 * manager's rows.
 */
public class CustomerDemo {

	public static void main(String[] args) throws Exception {
		// the first datastore built is the application datastore that the generated classes use
		InformixJDBC ds = new InformixJDBC("jdbc:informix-sqli://localhost:9088/shop");
		ds.setDriver("stubs.informix.InformixStubDriver");
		ds.connect();
		ds.executeSQL("create table customer (id int generated always as identity,"
				+ " name varchar(40) not null, city varchar(40))");

		Customer c = new Customer();
		c.setName("Ann");
		c.setCity("Graz");
		c.add();
		int ann = ds.serialKey("customer");
		c = new Customer();
		c.setName("Bob");
		c.add();

		Customer found = new Customer();
		found.setId(ann);
		found.retrieve();
		System.out.println("retrieved: " + found.toString(", "));

		CustomerManager m = new CustomerManager();
		m.select(" order by id");
		for (Object row : m.items()) {
			System.out.println("row: " + row);
		}
		ds.disconnect();
	}
}
