/*
 * STAND-IN for an Informix server and its JDBC driver, which cannot run here.
 *
 * A JDBC driver for jdbc:informix-sqli://host:port/<db> URLs (no others) that keeps one embedded
 * Apache Derby in-memory database per <db>, so data outlives a disconnect within the process.
 * Derby does the real work. Only the Informix SQL that Back end writes is translated, in the
 * text given to prepareStatement, prepareCall, nativeSQL and a statement's execute and addBatch:
 *   select unique                  -> select distinct
 *   dbinfo('sqlca.sqlerrd1')       -> IDENTITY_VAL_LOCAL()
 *   set (a,c) = (?,?)              -> set a = ?, c = ?
 *   from A x,outer B y where ...   -> from A x left outer join B y on <conditions naming y.> where ...
 * Everything else, "where current of <cursor>" included, goes to Derby unchanged.
 */
package stubs.informix;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InformixStubDriver implements Driver {

	private static final String PREFIX = "jdbc:informix-sqli:";

	private static final Pattern ROW_SET = Pattern.compile("(?i)\\bset\\s*\\(([^)]*)\\)\\s*=\\s*\\(([^)]*)\\)");

	private static final Pattern OUTER_FROM = Pattern.compile(
			"(?is)\\bfrom\\s+([^()]*?,\\s*outer\\s+[^()]*?)\\s+where\\s+(.*?)(\\s+order\\s+by\\s.*)?$");

	static {
		try {
			DriverManager.registerDriver(new InformixStubDriver());
		}
		catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String db = url.replaceFirst("^" + PREFIX + "(//[^/]*/)?([^:;]*).*$", "$2");
		return (Connection) wrap(DriverManager.getConnection("jdbc:derby:memory:" + db + ";create=true"), Connection.class);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	/** Passes every call to the target, with its SQL text translated and its plain statements wrapped too. */
	private static Object wrap(Object target, Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			String name = method.getName();
			if (args != null && args.length > 0 && args[0] instanceof String
					&& name.matches("prepare.*|execute.*|addBatch|nativeSQL")) {
				args[0] = translate((String) args[0]);
			}
			try {
				Object result = method.invoke(target, args);
				return name.equals("createStatement") ? wrap(result, Statement.class) : result;
			}
			catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	/** Rewrites the Informix constructs of the class comment into Derby SQL. */
	static String translate(String sql) {
		sql = sql.replaceAll("(?i)\\bselect\\s+unique\\b", "select distinct")
				.replaceAll("(?i)dbinfo\\s*\\(\\s*'sqlca\\.sqlerrd1'\\s*\\)", "IDENTITY_VAL_LOCAL()");

		Matcher set = ROW_SET.matcher(sql);
		if (set.find()) {
			String[] cols = set.group(1).split(","), vals = set.group(2).split(",");
			StringBuilder sb = new StringBuilder("set ");
			for (int i = 0; i < cols.length; i++) {
				sb.append(i > 0 ? ", " : "").append(cols[i].trim()).append(" = ").append(vals[i].trim());
			}
			sql = sql.substring(0, set.start()) + sb + sql.substring(set.end());
		}

		Matcher from = OUTER_FROM.matcher(sql);
		if (from.find()) {
			List<String> conds = new ArrayList<>(List.of(from.group(2).trim().split("(?i)\\s+and\\s+")));
			String inner = "", joins = "";
			for (String table : from.group(1).split(",")) {
				table = table.trim();
				if (!table.toLowerCase().startsWith("outer ")) {
					inner += (inner.isEmpty() ? "" : " cross join ") + table;
					continue;
				}
				table = table.substring(6).trim();
				String alias = table.substring(table.lastIndexOf(' ') + 1), on = "";
				for (String cond : new ArrayList<>(conds)) {
					if (Pattern.compile("\\b" + Pattern.quote(alias) + "\\.").matcher(cond).find()) {
						on += (on.isEmpty() ? "" : " and ") + cond;
						conds.remove(cond);
					}
				}
				joins += " left outer join " + table + " on " + on;
			}
			sql = sql.substring(0, from.start()) + "from " + inner + joins
					+ (conds.isEmpty() ? "" : " where " + String.join(" and ", conds))
					+ (from.group(3) == null ? "" : from.group(3));
		}
		return sql;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
