/*
 * Describes one column of the generated data class and emits Java source fragments for it as
 * strings: the field declaration, getters and setters, equals checks, ResultSet reads and
 * PreparedStatement parameter binding. The constructor turns the SQL type into three names from
 * JDBCTypes (attribute type, object type, SQL Types constant) and a scale. From these it fixes
 * whether the column is an object, a byte array or a stream. Every generator method then picks its
 * form from the nullable and object flags, so a nullable primitive is declared, read and bound
 * through its wrapper type.
 */
package BelreZa.eab.data.wizzard;

class ColumnDescriptor {
  
  /**
   * The alias is the part of the column name before its first dot, or empty; the label is the base
   * of the generated member names.
   */
  private String _tblAlias, _attrLabel, _colName
    , _attrType, _attrObjType, _sqlType;
  
  private boolean
    _isModi, _isDI, _isNull, _isObj, _isByteArr;
  
  // scale for BigDecimal values , if applicable
  private int _scale = 0;
  
  // Constructor: aDataType - sql-style datatype declaration to be
  // parsed by the JDBC types parser
  //
  ColumnDescriptor( String cName, String aLabel, String aDataType, boolean aNull,
                    boolean aDataId, boolean anIsModi ) {
    this( cName, aLabel, JDBCTypes.parseDT( aDataType ), aNull, aDataId, anIsModi  );
  }
  
  /**
   * aDTInfo[0] is the type code and aDTInfo[1] the scale; the code Integer.MIN_VALUE, or a code
   * with no known names, ends in a RuntimeException.
   */
  ColumnDescriptor( String cName, String aLabel, int[] aDTInfo, boolean aNull,
      boolean aDataId, boolean anIsModi ) {
    
    String[] javaTypes = aDTInfo[0] == Integer.MIN_VALUE ? null 
        : JDBCTypes.getSQLStrings( aDTInfo[0] );

    if ( javaTypes == null )
      throw new RuntimeException( "Unknown SQL Type" );
    
   _attrType    = javaTypes[0];
   _attrObjType = javaTypes[1];
   _sqlType     = javaTypes[2];
   
   _isByteArr = _attrType.equals( "byte[]" );
    
   // types starting with an uppercase letter, and byte[],
   // are handled as objects
   //
   _isObj = Character.isUpperCase( _attrType . charAt(0) ) || _isByteArr;
    
   // The split happens only when the first dot is after position 0, at that first dot: "t.col"
   // gives alias "t" and column "col", "a.b.c" gives alias "a" and column "b.c", and ".col" keeps
   // the whole name with no alias.
   if ( cName.indexOf( '.' ) > 0 ) {
     int pos = cName.indexOf( '.' );
       _colName   = cName.substring( pos+1 );
       _tblAlias = cName.substring( 0, pos );
   } else {
     _colName = cName;
      _tblAlias = "";
     }
    
   // "scale" part of the parsed datatype info
    //
    _scale = aDTInfo[1];

    _attrLabel = aLabel;
    _isNull    = aNull;
    _isModi   = anIsModi;
    _isDI     = aDataId;
  
  }
  
  // equals
  String genEquals(String prefix, String tabs) {
    // For label "Name", prefix "o" and an object type this yields "if (iName != o.iName ) {", then
    // a null test and an equals test, each returning false; a non-null primitive gets only "return
    // false;" inside the braces.
    String aStr = getAttrName()
      , bStr = prefix + "." + aStr
      , res  = tabs + "if (" + aStr + " != " + bStr + " ) {";
      
    if ( _isObj || _isNull ) {
      res += ( "\n" + tabs  );
      res += "\tif ( " + aStr + " == null || " + bStr + " == null ) return false;";
      res += ("\n" + tabs + "\telse if ( !" + aStr + ".equals( " + bStr + " ) ) return false;\n" + tabs
          + "}");
    } else
      res += ("\n" + tabs + "\treturn false;\n" + tabs + "}");
      
    return res;
  }
  
  // setter call with the value read from the result set,
  // of the form _setXXX(rs.getYYY(colIdx));
  //
  String genSetFromRs(String aResultSet, int colIdx, String prefix, String tabs) {
  
    // Integer maps to getInt, byte[] to getBytes, any other object type to get plus its name, e.g.
    // getBigDecimal. For nullables wasNull is tested after the read, since it reports on the last
    // value read, and then the attribute is reset to null.
    String pref = prefix == null ? "" : (prefix + "." )
      , res   = tabs + pref + getPSetterName() + "(";
   
    String tmpStr = "";
      
    // Example: a non-null long column whose object type is "Long", label "Id", result set "rs",
    // index 2, gives "_setId(rs.getLong(2));"; a nullable int gives "_setId(new
    // Integer(rs.getInt(2)));" and the wasNull line.
    if ( _attrObjType.equals( "Integer" ) )  tmpStr = "Int";
    else if ( _isByteArr ) tmpStr = "Bytes";
    else tmpStr = _attrObjType;

    tmpStr = ".get" + tmpStr;
    
    // BigDecimal values are read with an additional scale argument
    //
    if ( _attrType.equals( "String" ) ) {
      res += ( aResultSet + tmpStr + "(" + colIdx + "));" );
      if ( _isNull )
        res += "\n" + tabs + "if (" + aResultSet + ".wasNull()) " + pref 
            + getPSetterName() + "(null);";
    } else if ( _attrType.equals( "BigDecimal" ) ) {
      // For BigDecimal at index 4 with scale 2 this gives "rs.getBigDecimal(4,2)".
      res += ( aResultSet + tmpStr + "(" + colIdx + "," + _scale + "));" );
      if ( _isNull )
        res += "\n" + tabs + "if (" + aResultSet + ".wasNull()) " + pref 
            + getPSetterName() + "(null);";
    } else
      if ( _isNull && !_isObj ) {
        // Only nullable primitives are boxed here; nullable objects other than String and
        // BigDecimal fall to the plain read, with no wasNull line.
        res +=    ( "new " + getAttrObjType() + "("  
              +  aResultSet +  tmpStr + "(" + colIdx + ")));" );
        if ( _isNull )
          res += "\n" + tabs + "if (" + aResultSet + ".wasNull()) " + pref 
              + getPSetterName() + "(null);";
      } else
        res +=    ( aResultSet +  tmpStr + "(" + colIdx + "));" );
    return res;
  }

  // aResultSet - result set instance from which to read data
  // aBool - boolean expression passed to the "getFromLob" call
  //
  String genSetFromRsStream(String aResultSet, int colIdx, String prefix
      , String aBool, String tabs) {
  
    // The generated block does nothing when the attribute is null. If the stream has no output
    // stream or file, the LOB is read only when aBool holds, passing true. Otherwise aBool itself
    // is passed. The result set getter is "get" plus the attribute type name as it stands.
    String pref = prefix == null ? "" : (prefix + ".")
        , res   = tabs + "if (" + pref + getGetterName() + "() !=null ) {\n";
    
    res += tabs + "\tDAIOStream dStr = " + pref + getGetterName() + "();\n"; 
    res += tabs + "\tif (dStr.getOutputStreamOrFile() == null ) {\n";
    res += tabs + "\t\tif (" + aBool + ")\n" + tabs +
          "\t\t\tdStr.getFromLob(" + aResultSet + ".get" + _attrType + "(" + colIdx + ")," +
          "true);\n";
    res += tabs + "\t} else\n";
    res += tabs + "\t\tdStr.getFromLob(" + aResultSet + ".get" + _attrType + "(" + colIdx + ")," +
          aBool + ");\n"; 
    res += tabs + "}\n";
    return res;
  }
  
  
  // "set parameter values" expression of the form
  // pStmt.setXXX(idx++,value);
  // where XXX is calculated by the data type of current attribute
  //
  String genSetParamRs(String pStmt, String tmpIdxVar, String prefix, String tabs) {
    String
      pref  = prefix == null ? "" : ( prefix + "." )
      , res, tmpStr, tmpGet = "";
    
    // A stream is an attribute type containing "Stream" after its first character, the same rule
    // as isStream.
    int streamIdx = _attrType.indexOf("Stream");
    
    boolean isStream = ( streamIdx > 0 );
    
    if ( _attrObjType.equals( "Integer" ) ) tmpStr = "Int";
    else if ( _isByteArr ) tmpStr = "Bytes";
    else tmpStr = _attrObjType;
    
    tmpGet = pref + getGetterName() + "()";
    
    if ( isStream )
      tmpStr = _attrType;
    
    String pPref = "";
    
    // Both branches advance the index variable, so the next generated setter always lands on the
    // following placeholder.
    if( _isNull ) { 
       if ( isStream ) 
         pPref = tabs + "if (" + tmpGet + " == null || " + tmpGet + ".getInputStreamOrFile() == null)\n";
       else
        pPref = tabs + "if (" + tmpGet + " == null)\n";

      // Example for a nullable int labelled "Age", statement "ps", index "i": "if (getAge() ==
      // null)", then "ps.setNull(i++,Types." plus the SQL type name, "else", then
      // "ps.setInt(i++,getAge().intValue());".
      pPref += tabs + "\t" + pStmt + ".setNull(" + tmpIdxVar + "++,Types." + _sqlType + ");";
      pPref += ( "\n" + tabs +  "else\n" + tabs + "\t" );
    } else
      pPref = tabs;
    
    res = pPref + pStmt + ".set" + tmpStr + "(" + tmpIdxVar + "++,";
    
    // Streams are bound with the stream plus its length, e.g. setX(i++,
    // getDoc().getInputStreamOrFile(), getDoc().getReadLength()), where X is the attribute type
    // name.
    if( isStream ) { 
      res += tmpGet + ".getInputStreamOrFile(),";
      res += tmpGet + ".getReadLength());";
    } else
      res += getAsSimpleType( pref ) + ");";
    
    return res;
  }

  // getter call as constructor call:
  // new Type( getter() ) , if attrib is neither an object nor nullable,
  // the plain getter call otherwise
  //
  String getAsCtr(String prefix) {
    // The boxed form starts with a space, e.g. " new Integer(o.getAge())"; any prefix goes inside
    // the constructor call.
    String res = prefix == null ? "" : ( prefix + "."), tmpStr;
    
    tmpStr = getGetterName() + "()";
        
    if ( _isObj || _isNull )
      res += tmpStr;
    else
      res = ( " new " + _attrObjType + "(" + res + tmpStr + ")" );
      
    return res;
  }
  
  /**
   * res arrives holding the prefix. Nullable primitives are stored as wrappers, so they are
   * unboxed: Integer uses intValue(), other types add the attribute type, e.g. "long" gives
   * longValue().
   */
  private String getAsSimpleType(String res) {
    res += getGetterName() + "()";
    
    if ( !_isObj && _isNull )
      if ( _attrObjType.equals( "Integer" ) )
        res += ".intValue()";
      else
        res += ( "." + _attrType + "Value()" );
    return res;
  }

  /**
   * A nullable int is declared as its wrapper, e.g. "Integer iAge;", so that it can hold null.
   */
  String getAttrDeclaration() {
     return ( _isNull || _isObj ) ? ( getAttrObjType() + " " + getAttrName() + ";" )
      : ( getAttrType() + " " + getAttrName() + ";" ) ;
  }
  
  String getAttrName() {
      return "i" + _attrLabel;
  }
  
  String getAttrObjType() {
    return getFullType( _attrObjType );
  }
  
  /**
   * Only nullability chooses the parameter type here; the object flag is not consulted.
   */
  String getAttrParam() {
    return _isNull ? ( getAttrObjType() + " " + getAttrParamName() ) : 
        ( getAttrType() + " " + getAttrParamName() );
  }

  String getAttrParamName() {
    return "a" + _attrLabel;
  }
  
  String getAttrType() {
    return getFullType( _attrType );
  }
  
  // Gets the getter call as a string expression:
  // a String getter is left as it is,
  // otherwise it is packed in String.valueOf(-)
  //
  String getAttributeStrings() {
    if ( _attrType.equals("String")  )
      return getGetterName() + "()";
    else
      return "String.valueOf(" + getGetterName() + "())";
  }

  /**
   * Capitalises the first letter, e.g. "age" gives "Age"; an empty label makes chars[0] throw.
   */
  private String getCLabel() {
    char[] chars = _attrLabel.toCharArray();
    
    chars[0] =Character.toUpperCase(chars[0]);
    
    return new String( chars );
  }
  
  String getDBFieldName() { return _colName; }
  
  // for Data Identifiers
  String getDIGetterDef() {
    // These variants always write the plain field-access body, never the delegation to theDataId.
    return getGetterDef( false );
  }
  String getDIPSetterDef() {
    return getPSetterDef( false );
  }
  String getDISetterDef(int modIdx) {
    return getSetterDef( modIdx, false );
  }
  
  //--------------------------------------//
  // Some Types are assumed to be in "java.sql" package but not in "java.lang" 
  //
  private String getFullType( String unpredeterminedType ) {
    // Every other type name passes unchanged, e.g. "Timestamp" becomes "java.sql.Timestamp" but
    // "String" stays.
    String res = unpredeterminedType;
    
    if ( unpredeterminedType.equals("Date")
    || unpredeterminedType.equals("Time")
    || unpredeterminedType.equals("Timestamp")
    )
      res = "java.sql." + res;
    
    return res;
  }

  String getGetterDef() { return getGetterDef( _isDI ); }
  
  /**
   * A data-id column's getter reads through theDataId instead of its own field.
   */
  private String getGetterDef( boolean isDI ) {
    String res = "public ";
    
    if ( _isNull || _isObj )
      res += getAttrObjType();
    else
      res += getAttrType();
    
    res +=( " " + getGetterName() + "() { return " );
    
    if ( isDI )
      res += ( "theDataId." + getGetterName() + "(); }" );
    else
      res += ( getAttrName() + "; }" );
    return res;
  }

  String getGetterName() {
    return "get" + getCLabel();
  }

  String getNullableDef() {
    return ( "public boolean " + getNullableName() + "() { return " + 
    ( _isNull ? "true" : "false" ) + "; }" );
  }
  
  String getNullableName() { return "is" + getCLabel() + "Nullable"; }
  
  /**
   * Nothing is appended between the call and endTabs, so callers add any semicolon themselves.
   */
  String getPSetAttr(String argVal, String endTabs ) {
    
    String res
     = endTabs == null ? "" : endTabs
        , tmpStr =  getPSetterName() + "(" +  argVal + ")";
    
    res = tmpStr + res;
    
    return res;
  }
  
  String getPSetterDef() {
    return getPSetterDef( _isDI );
  }
  
  /**
   * The generated "_set" method has no public modifier and does not mark the object modified,
   * unlike getSetterDef.
   */
  private String getPSetterDef( boolean isDI ) {
    String res, tmpStr = "";
    
    tmpStr = "a" +  getCLabel();
    
    res ="void " + getPSetterName() + "(";
    
    if( _isNull || _isObj )
      res += ( getAttrObjType() + " " + tmpStr + ") {" );
    else
      res += ( getAttrType() + " " + tmpStr + ") {" );
    
    if ( ! isDI ) 
      res += "\n\t" + getAttrName() + " = " + tmpStr + ";\n}";
    else
      res += ( " theDataId." + getPSetterName() + "(" +  tmpStr + "); }" );
    
    return res;
  }
  
  String getPSetterName() {
    return "_set" + getCLabel();
  }
  
  /**
   * Gives "t.col" when an alias was split off, otherwise the bare column name.
   */
  String getPrefixedName() { return _tblAlias.length() > 0
                                ? _tblAlias + "." + _colName 
                                : _colName; }
  
  /**
   * Produces a plain assignment such as "iAge = x" followed by endTabs; no setter is called and
   * nothing is marked modified.
   */
  String getSetAttr(String argVal, String endTabs ) {
    String res
      = endTabs == null ? "" : endTabs
      , tmpStr = getAttrName() + " = " + argVal;
    
    res = tmpStr + res;
    
    return res;
  }
  
  String getSetterDef(int modIdx) {
    return getSetterDef( modIdx, _isDI );
  }  
  
   /**
    * modIdx is the slot this column sets in the generated modified array; a non-data-id setter
    * also calls setModified(true) after storing the value.
    */
   private String getSetterDef( int modIdx, boolean isDI ) {
    String res = "public void ", tmpStr = "";
    
    tmpStr = "a" + getCLabel();
    
    res += ( getSetterName() + "(" );
     
    if( _isNull || _isObj )
      res += ( getAttrObjType() + " " + tmpStr + ") {" );
    else
      res += ( getAttrType() + " " + tmpStr + ") {" );
    
    // A data-id setter only forwards to theDataId and marks nothing modified in this object.
    if ( isDI )
      res += ( "\n\ttheDataId." + getSetterName() + "(" + tmpStr + ");\n}" );
    else {
      res += ( "\n\tmodified[" + modIdx + "] = true;" );
      res += ( "\n\t" + getAttrName() + " = " + tmpStr + ";" );
      res += "\n\tsetModified(true);\n}";
    }
    
    return res;
  }

  String getSetterName() {
    return "set" + getCLabel(); 
  }

  String getTblAlias() { return _tblAlias; }

  /**
   * Produces the same text as getAttributeStrings.
   */
  String getToString() {
    String res = "";
    
    if ( _attrType.equals("String") )
      res += getGetterName() + "()";
    else
      res += ( "String.valueOf(" + getGetterName() + "())" );
    
    return res;
  }
  
  boolean isDataId() { return _isDI; }
   
  boolean isModifiable() { return _isModi; }
  
  boolean isNullable() { return _isNull; }
  
  /**
   * Same rule as in genSetParamRs: "Stream" must appear after the first character.
   */
  boolean isStream() {
    return _attrType.indexOf("Stream") > 0;
    
  }
  
  /**
   * Replaces the scale parsed from the data type; it affects only later BigDecimal reads.
   */
  void setScale( int aScale ) { _scale = aScale; }
  
  
}
