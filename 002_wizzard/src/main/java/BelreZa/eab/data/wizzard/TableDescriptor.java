package BelreZa.eab.data.wizzard;

/**
 * class represents a structure, consisting of the primary table and table the primary
 * table links to (including outer joins).
 */
class TableDescriptor {

	// tables
	private String[] _tbls;
	
	// aliases
	private String[] _aliases;
	
	// sql segment for joins
	private String _sql;
	
	// flag array indicating whether table is an outer table
	private boolean[] _isOuter;
	
	
	/**
	 * @return array of table names (including qualifiers)
	 */
	String[] getTableNames() {
		return _tbls;
	}
	

	
	/**
	 * returns the appropriate from clause
	 * @param pre prefix to prepend to from clause
	 * @return prepended from clause
	 */
	String getFromClause(String pre) {
		
		// The clause is wrapped in double quotes after pre. Tables {"s.A","B"} with aliases
		// {"x","o.y"} give pre" from s.A x,outer B y". At least one table is required.
		String result = pre + "\" from " + _tbls[0] + 
			((_aliases != null) ? " " + _aliases[0] : "");
		
		// loop over remaining tables
		for(int i = 1; i < _tbls.length; i++) {
			// When aliases are given, there must be at least as many as tables.
			result += "," + ((_isOuter != null && _isOuter[i]) ? "outer " : "") + _tbls[i] +
				((_aliases != null) ? " " + _aliases[i] : "");
		}
			
		return result + "\"";
	}
	
	

	/**
	 * returns the appropriate where clause, if available
	 * @param pre prefix to prepend to where clause
	 * @return prepended where clause or "" if the clause is null
	 */
	String getWhereClause(String pre) {
		
		// A blank segment was already turned into null by the constructor, so whitespace alone
		// also gives "".
		if(_sql == null)
			return "";
		
		return pre + "\" where " + _sql + "\"";
	}
	
	
	
	/**
	 * @return true if the string-array holding table-aliases is not null
	 */
	boolean hasAliases() {
		if(_aliases == null)
			return false;
		
		return true;
	}
	
	

	/**
	 * returns the alias name for the i-th table in the descriptor
	 * @param i number of table, zero based
	 * @return the alias name for the passed table or the real name of the
	 * table if no aliases exist.
	 */
	String  getAlias(int i) {
		
		if(hasAliases())
			return _aliases[i];
		else
			return _tbls[i];
	}
	
	
	
	/**
	 * @param i number of table, zero based
	 * @return subsegment of table before the ".", "" if there is none, or null
	 * if the position exceeds the number of tables
	 */
	String getQualifier(int i) {

		// if parameter position exceeds the maximum position, null is returned
		if(i > _tbls.length - 1)
			return null;
			
		// Only the part before the first dot counts: "a.b.c" gives "a", and a name starting with a
		// dot gives "". A negative i is not caught.
		String tmp = _tbls[i];
			
		// cut
		if(tmp.indexOf('.') > 0)
			return tmp.substring(0, tmp.indexOf('.'));
		else
			return "";
	}
	
	
	/**
	 * @return number of tables
	 */
	int getNumberTbls() {
		return _tbls.length;
	}
	

	

	/**
	 * @return array of table aliases. Returns real table names,
	 * if no table aliases have been specified.
	 */
	String[] getTableAliases() {
		if(_aliases == null)
			return _tbls;
		else
			return _aliases;
	}
	
	
	
	/**
	 * @return sql segment for joins
	 */
	String getLinkSQLSeg() {
		return _sql;
	}
	
	
	
	/**
	 * Constructs a new TableDescriptor
	 * @param tbls table names
	 * @param aliases alias names, if there are some. Must match the table
	 * array otherwise. An alias containing a "." marks an outer table.
	 * @param sql the sql segment of the join, if there is one
	 */
	TableDescriptor(String[] tbls, String[] aliases, String sql) {
		
		// The table array is kept by reference; getTableNames and getTableAliases hand it out
		// directly.
		_tbls = tbls;

		if(aliases != null) {

			_aliases = new String[aliases.length]; 
			_isOuter = new boolean[aliases.length];
			
			for(int i = 0; i < aliases.length; i++) {
				String curAlias = aliases[i];
				
				// Text after the first dot becomes the alias and the table is flagged outer, so
				// "o.y" yields alias "y". A null alias throws NullPointerException. Without
				// aliases, no table is outer.
				if(curAlias.indexOf('.') >= 0) {
					_isOuter[i] = true;
					_aliases[i] = curAlias.substring(curAlias.indexOf('.') + 1);
				} else {
					_isOuter[i] = false;
					_aliases[i] = curAlias;
				}
			}
		}

		_sql = sql;
		
		// a blank sql segment is treated as absent
		if(_sql != null) {
			if(_sql.trim().length() == 0)
				_sql = null;
		}
	}
}
