package BelreZa.eab.data;

import java.io.Serializable;

/**
 * Utility class used to generate basic SQL statements required by the DataAccessManager class
 */

public class DASQLGenerator implements Serializable {

// instance attributes
	private String _tblName;
	/**
	 * Names of the primary key columns; genWhereClause and genDelete read it without a null check,
	 * so it must hold at least one name.
	 */
	private String[] _pkCols;
	private String[] _cols;
	private String[] _mpkCols;

/**
 * Creates a new instance of this class
 *
 * @param   tblName   the name of the table to which the SQL statements will use, cannot be null
 * @param   pkCols   an array of names that form the primary key of the specified table, cannot be null
 * @param   cols   an array of names of the additional columns of the specified table
 * @param   mpkCols   an array of names of the columns of the manager's primary key
 */
public DASQLGenerator(String tblName, String[] pkCols, String[] cols,
							String[] mpkCols) {
/*
** set attributes
*/
	_tblName = tblName;
	_pkCols = pkCols;

	if (cols == null) {
		// An empty array keeps the length arithmetic and array copies in the gen methods working
		// when there are no extra columns. _mpkCols, by contrast, may stay null, and every use
		// checks for that.
		_cols = new String[0];
	}
	else {
		_cols = cols;
	}

	_mpkCols = mpkCols;
	}
/**
 * Generates an update SQL statement using the specified name schema and the specified flags
 *
 * @param   schema   the schema name to use in the SQL statement (can be null)
 * @param   colFlags   an array of flags indicating which columns on
 *   in the table should be updated
 *
 * @return   a String containing the generated update SQL statement, cannot be null
 */
public String genUpdate(String schema, boolean[] colFlags) {
	// An empty schema is treated like null, so no "." prefix is added. Example: schema "s" and
	// table "t" give "update s.t".
	String sql = new StringBuffer("update ").append(schema != null && schema.length() > 0 ? schema+"." : "").toString()+_tblName;

	// Placeholders bind in this order: the flagged set columns first, then the primary key
	// columns. Example: cols {a,b,c}, flags {true,false,true} and pk {id} give "update t set (a,c)
	// = (?,?) where id= ? ".
	return sql+" "+genUpdCols(_cols, colFlags)+" "+genWhereClause();
	}
/**
 * Generates an insert SQL statement using the specified schema name and the names in the array
 *
 * @param   schema   the schema name to use in the SQL statement (can be null)
 *
 * @return   a String containing the generated insert SQL statement, cannot be null
 */
public String genInsert(String schema) {
	String sql = new StringBuffer("insert into ").append(schema != null && schema.length() > 0 ? schema+"." : "").toString()+_tblName;
	int x;

// set up the columns on the SQL statement
	String[] tmp = new String[_cols.length + (_mpkCols != null ? _mpkCols.length : 0)];
	boolean[] f = new boolean[tmp.length];

	for (x = 0; x < f.length; x++) {
		f[x] = true;
	}

// build columns array
	if (_mpkCols != null) { // include the mpk cols
		// Manager key columns come first, so values must be bound in that order, followed by
		// _cols.
		System.arraycopy(_mpkCols, 0, tmp, 0, _mpkCols.length);
		System.arraycopy(_cols, 0, tmp, _mpkCols.length, _cols.length);
	}
	else { // dont bother copying the mpk cols
		System.arraycopy(_cols, 0, tmp, 0, _cols.length);
	}

	// Every column is inserted. Example: mpk {m} and cols {a,b} give "insert into t(m,a,b) values
	// (?,?,?)".
	sql += "("+getColList(tmp, f, "", ",")+") ";

	sql += "values (";

	for (x = 0; x < f.length-1; x++) {
		sql += "?,";
	}

	sql += "?)";

	return sql;
	}
/**
 * Generates a delete SQL statement using the specified schema name and the names in the array
 * named <code>_pkCols</code>
 *
 * @param   schema   the schema name to use in the SQL statement (can be null)
 *
 * @return   a String containing the generated delete SQL statement, cannot be null
 */
public String genDelete(String schema) {
	String sql = new StringBuffer("delete from ").append(schema != null && schema.length() > 0 ? schema+"." : "").toString()+_tblName;

// set up the columns on the SQL statement
	boolean[] f = new boolean[_pkCols.length];
	for (int x = 0; x < f.length; x++) {
		f[x] = true;
	}

	// Each name is followed by " =? ", so two spaces appear before "and". Example: pk {id,ver}
	// gives "delete from t where id =?  and ver =? ".
	sql += " where "+getColList(_pkCols, f, " =? ", " and ");

	return sql;
	}
/**
 * Generates an update SQL statement using the specified schema name and the names in the array
 * named <code>_mpkCols</code> and <code>_cols</code> using the specified flags
 *
 * @param   schema   the schema name to use in the SQL statement (can be null)
 * @param   colFlags   an array of flags indicating which columns on
 *   in the table should be updated, can be null
 *
 * @return   a String containing the generated update SQL statement, cannot be null
 */
public String genUpdateDataId(String schema, boolean[] colFlags) {
	String sql = new StringBuffer("update ").append(schema != null && schema.length() > 0 ? schema+"." : "").toString()+_tblName;
	String[] cols;
	boolean[] fl;

// set up the columns on the SQL statement if there is a mpk
	if (_mpkCols != null) {
		cols = new String[_cols.length + _mpkCols.length];
		fl = new boolean[cols.length];

// build the columns and boolean flags array
		System.arraycopy(_mpkCols, 0, cols, 0, _mpkCols.length);

		for (int x = 0; x < _mpkCols.length; x++) {
			fl[x] = true;
		}

		// Without colFlags only the manager key columns are set. The unused tail of cols stays
		// null, but its flags stay false, so getColList never reads it.
		if (colFlags != null) {
			System.arraycopy(_cols, 0, cols, _mpkCols.length, _cols.length);
			// colFlags must be no longer than _cols, or the copy throws
			// ArrayIndexOutOfBoundsException.
			System.arraycopy(colFlags, 0, fl, _mpkCols.length, colFlags.length);
		}
	}
	else { // no mpk
		cols = new String[_cols.length];
		fl = new boolean[_cols.length];

// build the columns and boolean flags array
		System.arraycopy(_cols, 0, cols, 0, _cols.length);

		if (colFlags != null) {
			System.arraycopy(colFlags, 0, fl, 0, colFlags.length);
		}
	}

	return sql+" "+genUpdCols(cols, fl)+" "+genWhereClause();
	}
/**
 * Generates an update SQL statement using the specified schema name and the names in the array
 * named <code>_cols</code> using the specified flags
 *
 * @param   schema   the schema name to use in the SQL statement (can be null)
 * @param   mpkFlags   an array of flags indicating which mdpk columns on
 *   in the table should be updated, can be null
 * @param   colFlags   an array of flags indicating which columns on
 *   in the table should be updated, can be null
 *
 * @return   a String containing the generated update SQL statement, cannot be null
 */
public String genUpdateFetched(String schema, boolean[] mpkFlags,
							boolean[] colFlags) {
	String sql = new StringBuffer("update ").append(schema != null && schema.length() > 0 ? schema+"." : "").toString()+_tblName;
	String[] cols;
	boolean[] fl;
	int num = 0;

// set up the columns on the SQL statement if there is a mpk
	cols = new String[_cols.length + (_mpkCols == null ? 0 : _mpkCols.length)];
	fl = new boolean[cols.length];

	if (_mpkCols != null) {
		num = _mpkCols.length;

// build the columns and boolean flags array
		System.arraycopy(_mpkCols, 0, cols, 0, num);
		// When a manager key exists, mpkFlags must be non-null and at least as long as _mpkCols.
		System.arraycopy(mpkFlags, 0, fl, 0, num);
	}

	if (colFlags != null) {
		System.arraycopy(_cols, 0, cols, num, _cols.length);
		System.arraycopy(colFlags, 0, fl, num, colFlags.length);
	}

	// The statement ends after "where current of ", so a cursor name must follow before it is
	// complete SQL.
	return sql+" "+genUpdCols(cols, fl)+" where current of ";
	}
/**
 * Generates an update SQL statement using the specified schema name and the names in the array
 * named <code>_mpkCols</code> using the specified flags
 *
 * @param   schema   the schema name to use in the SQL statement (can be null)
 * @param   mpkFlags   an array of flags indicating which mdpk columns on
 *   in the table should be updated,
 *
 * @return   a String containing the generated update SQL statement, cannot be null
 */
public String genUpdateDataIdFetched(String schema, boolean[] mpkFlags) {
	String sql = new StringBuffer("update ").append(schema != null && schema.length() > 0 ? schema+"." : "").toString()+_tblName;

	// Needs a manager key: _mpkCols and mpkFlags must both be non-null.
	return sql+" "+genUpdCols(_mpkCols, mpkFlags)+" where current of ";
	}
/**
 * Generates the set part of an update SQL statement using the specified array
 * of column names and the specified array of flags
 *
 * @param   cols   the columns to set
 * @param   flags   flags to indicate whether the columns should be used in
 *   the SQL statement
 *
 * @return   a String containing the generated set part of the SQL statement
 */
private String genUpdCols(String[] cols, boolean[] flags) {
	String tmp = "set ("+getColList(cols, flags, "", ",")+") = ";
	int cnt = 0;

	// One placeholder is added per true flag, so the count always equals the number of names
	// getColList emitted.
	for (int x = 0; x < flags.length; x++) {
		if (flags[x]) {
			tmp += (cnt == 0 ? "(?" : ",?");
			cnt++;
		}
	}

	tmp += ")";

	return tmp;
	}
/**
 * Creates a list of column names separated by the specified separator
 *
 * @param   cols   the columns for which to generate a list of names
 * @param   flags   an array of flags that indicate whether the columns should
 *   be used in the generated list
 * @param   front   string appended to each of the names separated by <code>sep</code>
 * @param   sep   the string used to separate the elements
 *
 * @return   string containing the generated list of names, cannot be null
 */
private String getColList(String[] cols, boolean[] flags, String front, String sep) {
	// The loop runs over flags, not cols, so flags may be shorter than cols but never longer.
	// front follows each name, and sep goes only between entries.
	boolean isfirst = true;
	String tmp = "";

// build separated string
	for (int x = 0; x < flags.length; x++) {
		if (flags[x]) {
			if (isfirst) {
				isfirst = false;
				tmp = cols[x]+front;
			}
			else {
				tmp += sep+cols[x]+front;
			}
		}
	}

	return tmp;
	}
/**
 * Generate the where clause
 *
 * @return   string containing the generated where clause
 */
private String genWhereClause() {
	// An empty _pkCols throws here. Example: pk {id,ver} gives "where id= ? and ver= ? ".
	String tmp = "where "+_pkCols[0]+"= ?";

	for (int x = 1; x < _pkCols.length; x++) {
		tmp += " and "+_pkCols[x]+"= ?";
	}

	return tmp+" ";
	}
}
