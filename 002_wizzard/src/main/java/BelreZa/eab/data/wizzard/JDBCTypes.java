package BelreZa.eab.data.wizzard;

import java.sql.Types;
import java.util.Hashtable;

/**
 * Provides functionality to map java datatypes to SQL and vice versa. 
 * 
 */
public class JDBCTypes {


  /** map from jdbc type codes to their java and sql string representations */
  private static Hashtable _sqlTypMap = null;

  //
  // maps sql type names to their jdbc type codes
  //
  private static Hashtable _strToSQLTypeMap = null;
  
  /**
   * map a sql type as string to its integer value
   * @param typ sql type name
   * @return jdbc type code or -1 if the name is unknown
   */
  public static int mapToSQLType(String typ) {

    // Built on first use. Names must match exactly, so "integer" or "Varchar" give -1. Hashtable
    // rejects a null key, so a null name throws NullPointerException.
    if(_strToSQLTypeMap == null)
      fillStrToSQLTypeMap();

    Integer iTyp = (Integer)_strToSQLTypeMap.get(typ);

    return (iTyp == null) ? -1 : iTyp.intValue();
  }
  
  /**
   * get sql datatype for the specified jdbc type
   * @param jdbcTyp datatype as java.sql.Types
   * @return sql type name or null if the type is unknown
   */
  public static String getSQLType(int jdbcTyp) {
    String[] strTyps;

    // get map embedded in static class structure
    if(_sqlTypMap == null)
      fillTypMap();

    // Entry index 2 is the SQL name. REAL reports "FLOAT" and NUMERIC reports "DECIMAL", so a name
    // mapped to a code does not always come back unchanged.
    strTyps = (String[])_sqlTypMap.get(new Integer(jdbcTyp));

    return (strTyps != null) ? strTyps[2] : null;
	  
  }


  /**
   * return java and sql representation of the specified JDBC type
   * @param jdbcTyp JDBC datatype
   * @return array of strings with JDBC and corresponding JAVA and SQL datatypes. The
   * order is as follows: Map built up this way: 1. entry: java type, 2. entry : java
   * class name, 3. entry: SQL type representation
   */
  static String[] getSQLStrings(int jdbcTyp) {

    // get map embedded in static class structure
    if(_sqlTypMap == null)
      fillTypMap();

    // Returns the array stored in the map itself, so changing its elements changes later lookups.
    // Unknown codes give null.
    return (String[])_sqlTypMap.get(new Integer(jdbcTyp));
  }

  /**
   * parse datatype specification and return array of integers representing
   * the SQL datatype code and the size of the datatype (or 0 if no size
   * component exists)
   * format: <sqldatatype>[.size]
   * @param spec datatype specification
   * @return array of integers representing sqldatatype code and size
   */
  public static int[] parseDT(String spec) {

    int precision = 0;
    int dt;

    // format should be: <typspec>.<precision>
    int dotIndex = spec.indexOf('.');

    // Only a dot after at least one character splits the spec, and only at the first dot.
    // "VARCHAR.40" gives {Types.VARCHAR, 40}; ".40" is looked up whole and gives -1.
    if(dotIndex > 0) {
			
      String s = spec.substring(0, dotIndex);

      // try to parse the second component - ignore exception
      try {
        // An unparseable size leaves precision at 0 instead of failing, e.g. "DECIMAL.10.2" gives
        // 0 because "10.2" is not an int.
        precision = Integer.parseInt(spec.substring(dotIndex + 1));
      } catch(NumberFormatException nfe) {

      }
			
      spec = s;
    }
		
    // get datatype
    dt = mapToSQLType(spec);
		
    // An unknown type still carries its parsed size, e.g. "FOO.5" gives {-1, 5}.
    return new int[] {dt, precision};
  }


  /**
   * returns the jdbc type at the given position of the type enumeration. <p>
   * @param current position in the type enumeration
   * @return jdbc type or <code>Integer.MIN_VALUE</code>, if the position is unknown
   */
  private static int nextSQLTyp(int current) {
		
    // Positions 0 to 18 must line up with nextTypStrings, the name switch in fillStrToSQLTypeMap
    // and the count 19 in both fill loops. A new type has to be added to all of them.
    switch(current) {
      case 0: return Types.TINYINT;
      case 1: return Types.SMALLINT;
      case 2: return Types.INTEGER;
      case 3: return Types.BIGINT;
      case 4: return Types.REAL;
      case 5: return Types.FLOAT;
      case 6: return Types.DOUBLE;
      case 7: return Types.DECIMAL;
      case 8: return Types.NUMERIC;
      case 9: return Types.BIT;
      case 10: return Types.CHAR;
      case 11: return Types.VARCHAR;
      case 12: return Types.LONGVARCHAR;
      case 13: return Types.BINARY;
      case 14: return Types.VARBINARY;
      case 15: return Types.LONGVARBINARY;
      case 16: return Types.DATE;
      case 17: return Types.TIME;
      case 18: return Types.TIMESTAMP;
			
      default: return Integer.MIN_VALUE;
    }
		
  }

  /**
   * fill datatype map with java-jdbc-corresponding strings.
   */
  private static void fillTypMap() {
	
    _sqlTypMap = new Hashtable(19);
	  
    // Hashtable rejects null values, so a position without a case in nextTypStrings would throw
    // NullPointerException here.
    for(int i = 0; i < 19; i++)
      _sqlTypMap.put(new Integer(nextSQLTyp(i)), nextTypStrings(i));
	  
  }


  /**
   * returns the java and sql strings at the given position of the type enumeration.
   * @param currentID position in the type enumeration
   * @return java type, java class name and sql type name, or null if the position is unknown
   */
  private static String[] nextTypStrings(int currentID) {

    switch(currentID) {
      case 0: return new String[] {"byte", "Byte", "TINYINT"};
      case 1: return new String[] {"short", "Short", "SMALLINT"};
      case 2: return new String[] {"int", "Integer", "INTEGER"};
      case 3: return new String[] {"long", "Long", "BIGINT"};
      // REAL shares the float entry, so its SQL name is reported as FLOAT.
      case 4:
      case 5: return new String[] {"float", "Float", "FLOAT"};
      case 6: return new String[] {"double", "Double", "DOUBLE"};
      // NUMERIC shares the DECIMAL entry and is reported as DECIMAL.
      case 7:
      case 8: return new String[] {"BigDecimal", "BigDecimal", "DECIMAL"};
      case 9: return new String[] {"boolean", "Boolean", "BIT"};
      case 10: return new String[] {"String", "String", "CHAR"};
      case 11: return new String[] {"String", "String", "VARCHAR"};
      case 12: return new String[] {"AsciiStream", "DAIOStream", "LONGVARCHAR"};
      case 13: return new String[] {"byte[]", "byte[]", "BINARY"};
      case 14: return new String[] {"byte[]", "byte[]", "VARBINARY"};
      case 15: return new String[] {"BinaryStream", "DAIOStream", "LONGVARBINARY"};
      case 16: return new String[] {"Date", "Date", "DATE"};
      case 17: return new String[] {"Time", "Time", "TIME"};
      case 18: return new String[] {"Timestamp", "Timestamp", "TIMESTAMP"};

      default: return null;
    }

  }

  /**
   * fills map with sql type names and their jdbc type codes
   */
  private static void fillStrToSQLTypeMap() {

    _strToSQLTypeMap = new Hashtable(19);
	 
    for(int i = 0; i < 19; i++) {

      // Each name must sit at the same position as its code in nextSQLTyp; the names are the
      // upper-case java.sql.Types names.
      switch(i) {
        case 0:
          _strToSQLTypeMap.put("TINYINT", new Integer(nextSQLTyp(i)));
          break;
        case 1:
          _strToSQLTypeMap.put("SMALLINT", new Integer(nextSQLTyp(i)));
          break;
        case 2: 
          _strToSQLTypeMap.put("INTEGER", new Integer(nextSQLTyp(i)));
          break;
        case 3:
          _strToSQLTypeMap.put("BIGINT", new Integer(nextSQLTyp(i)));
          break;
        case 4:
          _strToSQLTypeMap.put("REAL", new Integer(nextSQLTyp(i)));
          break;
        case 5:
          _strToSQLTypeMap.put("FLOAT", new Integer(nextSQLTyp(i)));
          break;
        case 6: 
          _strToSQLTypeMap.put("DOUBLE", new Integer(nextSQLTyp(i)));
          break;
        case 7: 
          _strToSQLTypeMap.put("DECIMAL", new Integer(nextSQLTyp(i)));
          break;
        case 8:
          _strToSQLTypeMap.put("NUMERIC", new Integer(nextSQLTyp(i)));
          break;
        case 9: 
          _strToSQLTypeMap.put("BIT", new Integer(nextSQLTyp(i)));
          break;
        case 10: 
          _strToSQLTypeMap.put("CHAR", new Integer(nextSQLTyp(i)));
          break;
        case 11: 
          _strToSQLTypeMap.put("VARCHAR", new Integer(nextSQLTyp(i)));
          break;
        case 12: 
          _strToSQLTypeMap.put("LONGVARCHAR", new Integer(nextSQLTyp(i)));
          break;
        case 13: 
          _strToSQLTypeMap.put("BINARY", new Integer(nextSQLTyp(i)));
          break;
        case 14: 
          _strToSQLTypeMap.put("VARBINARY", new Integer(nextSQLTyp(i)));
          break;
        case 15: 
          _strToSQLTypeMap.put("LONGVARBINARY", new Integer(nextSQLTyp(i)));
          break;
        case 16: 
          _strToSQLTypeMap.put("DATE", new Integer(nextSQLTyp(i)));
          break;
        case 17: 
          _strToSQLTypeMap.put("TIME", new Integer(nextSQLTyp(i)));
          break;
        case 18: 
          _strToSQLTypeMap.put("TIMESTAMP", new Integer(nextSQLTyp(i)));
          break;
      }
    }
  }
  
}
