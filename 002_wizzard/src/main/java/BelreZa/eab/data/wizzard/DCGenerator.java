/*
 * Writes Java source files for a data-access layer from descriptions of tables and columns. The
 * output is a class holding one row, a manager class that opens cursors and runs queries, and a
 * map class that copies a ResultSet row into an object; when the leading columns form a data id,
 * an id class with its own manager and map is written too. A constructor builds the table, class
 * and column descriptors and sets diIndex, which nearly every gen method reads to split id columns
 * from ordinary ones. setReadOnly, if used, must come before generate, which opens one Formatter
 * per output file.
 */
package BelreZa.eab.data.wizzard;

import java.io.IOException;

/**
 * This class generates all the DA Components: The PO, Map and Manager
 * classes.
 *
 */
public class DCGenerator {

  /**
   * Platform file separator, used to join the output directory with each generated file name.
   */
  private static final String fs = System.getProperty("file.separator");

  /**
   * Supplies the generated class and package names, the datastore field name and the read-only and
   * has-data-id switches that the gen methods consult.
   */
  private ClassDescriptor cl;
  /**
   * Supplies the table names, qualifiers and table count, and the from and where clause text
   * placed into the generated SQL.
   */
  private TableDescriptor tbl;
  /**
   * One descriptor per attribute, in attrnames order, with the first diIndex+1 being the id
   * columns. This order is also the select-list order and so the ResultSet positions the generated
   * maps read.
   */
  private ColumnDescriptor[] cols;
  private int diIndex; // index of the last DataID column, -1 if there is no DataID


  /**
   * Read-only decides which methods get emitted (add, delete, update, updateFetched,
   * deleteFetched). Set it before generate() or it has no effect on the output. A join of
   * several tables is always read-only: the SQL generator the writes use exists for one table.
   */
  public void setReadOnly(boolean ro) {
    cl.setReadOnly(ro || tbl.getNumberTbls() > 1);
  }

  //---------------------------------------------------------------------------
  public void generate(String pathName) throws IOException {
    // One trailing separator character is dropped so that joining with fs below does not double
    // it; with "/" as separator, "out/" becomes "out" and each file is written as "out/" + class
    // name + ".java".
    if (pathName.endsWith(fs)) {
      pathName = pathName.substring(0,pathName.length() -1);
    }
    // The three main files are always written, in this order; an IOException from any of them
    // leaves the later files unwritten.
    generatePO(pathName);
    generateManager(pathName);
    generateMap(pathName);
    // The id class, its manager and its map are written only when a data id was configured, that
    // is when diIndex is at least 0.
    if (diIndex>=0) {
      generatePODataId(pathName);
      generateDataIdManager(pathName);
      generateDataIdMap(pathName);
    }
  }

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  // private methods
  //---------------------------------------------------------------------------

  private void generatePO(String pathName) throws IOException {
    // Each output file gets its own Formatter; genHeader opens the class body, so the closing
    // brace must be written after all member output and before close.
    Formatter fmt = new Formatter();
    fmt.open(  pathName + fs + cl.getPOName() + ".java");
    genHeader(fmt, cl.getPkgName(),cl.getPOName(), "PersistentObject",null);
    // Fields come first: genPOFields declares the static datastore, generator, qualifier and
    // modified flags that the code from genPOMethods refers to by name.
    genPOFields(fmt,cl,tbl,cols);
    genPOMethods(fmt,cl,tbl,cols);
    fmt.writeln("\n}", 0);
    fmt.close();
    return ;
  } // end generatePO

  //---------------------------------------------------------------------------

  /**
   * Generate the class implementing the PO Data ID
   */
  private void generatePODataId(String pathName) throws IOException {
    Formatter fmt = new Formatter();
    fmt.open(pathName + fs + cl.getDataIdName() + ".java");
    genHeader(fmt,cl.getPkgName(),cl.getDataIdName(),"PODataId", null);
    // The id class gets only the leading diIndex+1 columns, copied into a new array so the shared
    // cols array keeps every column; with diIndex 1 and four columns, divector holds cols[0] and
    // cols[1].
    ColumnDescriptor[] divector = new ColumnDescriptor[diIndex+1];
    System.arraycopy(cols,0,divector,0,diIndex+1);
    genPODataIdFields(fmt,cl,divector);
    genPODataIdMethods(fmt,cl,divector);
    fmt.writeln("\n}",0);
    fmt.close();
    return ;
  } // end

  //---------------------------------------------------------------------------
  private void generateManager(String pathName) throws IOException {
    Formatter fmt = new Formatter();
    // The object manager file is named from the class descriptor and extends DAManager like the id
    // manager.
    fmt.open( pathName + fs + cl.getPOManagerName() + ".java");
    genHeader(fmt,cl.getPkgName(),cl.getPOManagerName(),"DAManager",null);
    // false selects the object class's names for the manager, its map and its element type, and
    // the full column list for the select.
    genManagerMethods(fmt,cl,tbl,cols,false);
    fmt.writeln("\n}",0);
    fmt.close();
    return;
  } // end generateManager

  //---------------------------------------------------------------------------
  /**
   *	Generate a Manager for the POData Id
   */
  private void generateDataIdManager (String pathName) throws IOException {
    Formatter fmt = new Formatter();
    fmt.open( pathName + fs + cl.getDataIdManagerName()
			                                    + ".java");
    ColumnDescriptor[] divector = new ColumnDescriptor[diIndex+1];
    System.arraycopy(cols,0,divector,0,diIndex+1);
    genHeader(fmt,cl.getPkgName(),cl.getDataIdManagerName(),"DAManager",null);
    // With true, genManagerMethods cuts the id-column prefix out of cols itself, so the complete
    // array is what it receives here.
    genManagerMethods(fmt,cl,tbl,cols,true);
    fmt.writeln("\n}",0);
    fmt.close();
    return;
  } // end

  //---------------------------------------------------------------------------

  private void generateMap (String pathName) throws IOException {
    Formatter fmt = new Formatter();
    fmt.open(pathName + fs + cl.getPOMapName() + ".java");
    // The map class has no superclass and implements DAMap; its only method is putResultSetInto
    // for the object class over all columns.
    genHeader(fmt,cl.getPkgName(),cl.getPOMapName(),null, new String[] {"DAMap"});
    genPutResultSetInto(fmt,cl.getPOName(),cols);
    fmt.writeln("\n}");
    fmt.close();
    return;
  } // end generateMap

  //---------------------------------------------------------------------------
  /**
   *	Generate the class that implements a mapping from the ResultSet to a PO Data Id
   */
  private void generateDataIdMap(String pathName) throws IOException {
    Formatter fmt = new Formatter();
    fmt.open(pathName + fs + cl.getDataIdMapName() + ".java");
    genHeader(fmt,cl.getPkgName(),cl.getDataIdMapName(),null, new String[] {"DAMap"});
    ColumnDescriptor[] divector = new ColumnDescriptor[diIndex+1];
    System.arraycopy(cols,0,divector,0,diIndex+1);
    // The id map reads only the id columns, at ResultSet positions 1 to diIndex+1, matching the
    // select list that the id manager's getSQLBaseQuery builds from the same prefix.
    genPutResultSetInto(fmt,cl.getDataIdName(),divector);
    fmt.writeln("\n}");
    fmt.close();
    return;
  } // end

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  // low level generation operations for the PO
  //---------------------------------------------------------------------------
  /**
   * This method generates the Persistent Object Class' Fields part.
   *
   * @see #generatePO(String)
   */
  protected void genPOFields( Formatter fmt, ClassDescriptor cl,
			    TableDescriptor tbl, ColumnDescriptor[] cols)
                                                          throws IOException {
    String POName = cl.getPOName();
    String table = "";

    // Only a single table gets a qualifier; for a join the generated _qualifier stays the empty
    // string.
    if (tbl.getNumberTbls() < 2) {
      table = tbl.getQualifier(0);
      }
    // Each object class gets a static datastore field, named by the class descriptor, that the
    // generated _getStaticDatastore and getDefaultDatastore return.
    fmt.writeln("private static DatastoreJDBC " + cl.getPODatastoreName()
		                                           + ";\n",1);

    // With a data id the object keeps its id columns in a separate theDataId instance instead of
    // own fields.
    if (diIndex>=0) {
      fmt.writeln("private " + cl.getDataIdName() + " theDataId;");
      }
    fmt.writeln( "private static String _qualifier ="
                            + "\"" + table + "\";");

    fmt.writeln("/* " + POName + " Attributes and methods\n*/\n");

    // Only ordinary columns, from diIndex+1 on, become fields of the object class; with no data id
    // that is every column.
    for ( int i=diIndex+1; i < cols.length; i++) {
      fmt.writeln("// This attribute is mapped to "
			   + cols[i].getDBFieldName() + ".");
      fmt.writeln("private " + cols[i].getAttrDeclaration() + "\n");
      }

    // The static generator is built only for one table. It receives the table name, then the id
    // column names, the ordinary column names and the modifiable id column names, each as a
    // String[] literal or null; table T with modifiable id k and columns a, b gives "T", {"k"},
    // {"a", "b"}, {"k"}.
    if (tbl.getNumberTbls() == 1) {
      fmt.write("static DASQLGenerator generator = new DASQLGenerator(");
      fmt.writeln( null, 2);
      fmt.write("\"" + tbl.getTableNames()[0] + "\",");
      if (diIndex>=0) {
	fmt.write( "new String[] {\"" + cols[0].getDBFieldName() + "\"");
	for (int i=1; i <= diIndex; i++) {
	  fmt.write( ", \"" + cols[i].getDBFieldName() + "\"");
	  }
	fmt.write("},");
	// When every column belongs to the id there are no ordinary column names and null is written
	// in their place.
	if (diIndex < cols.length-1) {
          fmt.writeln( "new String[] {\"" + cols[diIndex+1].getDBFieldName()
						             + "\"");
	  for (int i=diIndex+2; i < cols.length; i++) {
            fmt.write( ", \"" + cols[i].getDBFieldName() + "\"");
	    }
	  fmt.write("},");
	} else {
	  fmt.write("null,");
	}
	// Only id columns that report isModifiable go into the last list; if none do, null is written
	// instead of an empty array.
	if ( hasModifDataId(cols) ) {
	  boolean first = true;
	  for (int i=0; i <= diIndex; i++) {
            if (cols[i].isModifiable()) {
	      if (first) {
		first = false;
		fmt.write( "new String[] {\"" + cols[i].getDBFieldName() + "\"");
		} else {
		fmt.write( ", \"" + cols[i].getDBFieldName() + "\"");
	        }
 	      }
	    }
          fmt.write( "});");
	  } else {
	  fmt.write("null);");
	  }
      } else { // no data Id
	// Without a data id the generator gets null for the id list, every column as ordinary and null
	// for the modifiable ids.
	fmt.write("null,");
	fmt.write( "new String[] {\"" + cols[0].getDBFieldName() + "\"");
	for (int i=1; i < cols.length; i++) {
	  fmt.write( ", \"" + cols[i].getDBFieldName() + "\"");
	  }
        fmt.write("},null);");
       }
    }

    fmt.writeln("\n", 1);

    // One false per ordinary column, so modified[j] belongs to cols[diIndex+1+j]; diIndex 0 with
    // three columns gives { false, false }. With only id columns no array is declared, and each
    // use of modified emitted by this class is guarded by diOnly or sits in a loop over ordinary
    // columns, which is then empty.
    if ( !diOnly() ) {  // data id modification is managed outside
      fmt.write("\tboolean modified[] = { false");
      for (int i=diIndex+2; i < cols.length; i++) {
	fmt.write(", false");
	}
      fmt.write("};");
    }

    fmt.writeln("\n\n");
    } // end

  //---------------------------------------------------------------------------
  /**
   * This method generates the Persistent Object Methods
   * comprising the constructors, getters and setters.
   *
   * @see #generatePO(String)
   */
  protected void genPOMethods( Formatter fmt, ClassDescriptor cl,
		               TableDescriptor tbl, ColumnDescriptor[] cols)
                                                          throws IOException {
    String DataIdName = cl.getDataIdName();
// constructors
    genPOConstructors(fmt,cl);
    // The dispatch method names the operations whose generation conditions appear further down in
    // genPOMethods, so the two must change together.
    genPOExecuteAction(fmt,cl);

    // getQualifier returns the static _qualifier, which the generated add, delete and update pass
    // to the generator when building their SQL.
    fmt.writeln("public static String getQualifier() { return _qualifier; }\n",
                                                         1);

    fmt.writeln("protected POCompleteSupport _getPOCompleteSupport() "
		+ "{ return _poSupport; }\n");
    // The static lookup prefers the class's own datastore field and otherwise falls back to the
    // application-wide datastore.
    fmt.writeln("protected static DatastoreJDBC "
			       + "_getStaticDatastore() {");
    fmt.writeln("\tif (" + cl.getPODatastoreName()
                         + " != null) return " + cl.getPODatastoreName() + ";");
    fmt.writeln("\telse return DatastoreJDBC.getApplicationDatastore();\n}\n");

    // setters
    for ( int i=0; i<cols.length; i++) {
      // getPSetterDef is emitted for every column, id columns included.
      fmt.writeln(cols[i].getPSetterDef() + "\n");
      }

    genClone(fmt,cl,cols,false);
    genEquals(fmt,cl,cols,false);
    genGetAttributes(fmt,cols);
    genGetAttributeStrings(fmt,cols);
    genToString(fmt,cols);

    // Per-object lookup order: the object's own datastore, then the class default, then the
    // application datastore; every generated database method checks the result for null first.
    fmt.writeln("public DatastoreJDBC getCurrentDatastore() {",1);
    fmt.writeln("\tif (getObjectsDatastore() != null) return getObjectsDatastore();");
    fmt.writeln("\telse if (getDefaultDatastore() != null) return getDefaultDatastore();");
    fmt.writeln("\telse return DatastoreJDBC.getApplicationDatastore();\n}\n");

    fmt.writeln(commBlock("Default Datastore."));
    fmt.writeln("public static DatastoreJDBC "
			      + "getDefaultDatastore() { return "
			      + cl.getPODatastoreName() + "; }\n",1);

    for ( int i=0; i<cols.length; i++) {
      fmt.writeln(cols[i].getGetterDef() + "\n");
      }

    for ( int i=0; i<cols.length; i++) {
      fmt.writeln(cols[i].getNullableDef() + "\n");
      }

    // The argument is the column's index into the modified array, i - diIndex - 1. With diIndex 1
    // and four columns the id columns get -2 and -1 and the ordinary ones 0 and 1, the positions
    // genPOFields declared.
    if (diIndex>=0) {
      for ( int i=0; i<cols.length; i++) {
	fmt.writeln(cols[i].getSetterDef( i - diIndex -1) + "\n");
	}
    } else { // no data Id is defined
      // Without a data id column i owns modified[i] directly.
      for ( int i=0; i<cols.length; i++) {
	fmt.writeln(cols[i].getSetterDef( i) + "\n");
	}
    }

    if (diIndex>=0) {
      fmt.writeln(commBlock(DataIdName + "."));
      // getDataId and getObjectDataId return the same theDataId; setObjectDataId casts its
      // argument to the id class, so an id object of another class fails at that cast before
      // setDataId runs.
      fmt.writeln("public " + DataIdName + " getDataId() { return theDataId; }\n",
                                                                1);
      fmt.writeln("public PODataId getObjectDataId() { return theDataId; }\n");

      fmt.writeln("public boolean hasDataId() { return true; }\n");

      fmt.writeln("public void setObjectDataId(PODataId aDataId) throws DAException {");
      fmt.writeln("\tsetDataId((" + DataIdName + ")aDataId);\n}\n");

      genSetDataId(fmt,cl);

    } else {
      fmt.writeln("public boolean hasDataId() { return false; }\n",1);
      }

    // isReadOnly is written into the output as a literal, which is why the read-only setting has
    // to be made before generate.
    fmt.writeln("public boolean isReadOnly() { return "
                +  (cl.isReadOnly() ? "true" : "false") + ";}\n");

    if (diIndex>=0) {
      // retrieve needs the id values for its where clause, so it exists only with a data id.
      genRetrieve(fmt,cl,tbl,cols);
      }
    // add() is generated for every writable class, the other write operations only for writable
    // classes that have a data id.
    if ( ! cl.isReadOnly() ) {
      genAdd(fmt,cl,tbl,cols);
      }
    // delete keys on the id columns. update() is generated only when ordinary columns exist, since
    // it writes flagged ordinary columns, and genUpdateId itself decides whether update(aDataId)
    // is written.
    if ( ! cl.isReadOnly() && diIndex>=0) {
      genDelete(fmt,cl,tbl,cols);
      if (diIndex < cols.length-1) {
        genUpdate(fmt,cl,tbl,cols);
        }
      genUpdateId(fmt,cl,tbl,cols);
      }
// Data accessors
    genSetAllModified(fmt);
    // The generated setModified(false) also clears theDataId, so a successful write leaves both
    // the object and its id unmodified.
    genSetModified(fmt,false);
    genIsModified(fmt);
    } // end

  //---------------------------------------------------------------------------
  /**
   * This method generates the Persistent Object
   * constructors.
   *
   * @see #generatePO(String)
   */
  protected void genPOConstructors(Formatter fmt, ClassDescriptor cl)
                                                         throws IOException {
    String POName = cl.getPOName();
    String DataIdName = cl.getDataIdName();

    fmt.writeln( commBlock("Construcors."));
    // Every constructor funnels into the one taking a data id and a datastore; a null id is
    // replaced by a new empty id object, so theDataId is not null after construction.
    if (diIndex>=0) {
      fmt.writeln("public " + (POName + "() {"),1);
      fmt.writeln("\tthis(null,null);\n}\n");

      fmt.writeln("public " + (POName + "(DatastoreJDBC aDatastore) {"));
      fmt.writeln("\tthis(null,aDatastore);\n}\n");

      fmt.writeln("public " + (POName + "(" + DataIdName + " aDataId) {"));
      fmt.writeln("\tthis(aDataId,null);\n}\n");

      fmt.writeln("public " + POName + "(" + DataIdName + " aDataId"
				     + ", DatastoreJDBC aDatastore) {");

      fmt.writeln( "\tsuper(aDatastore);" +
		"\n\tif ( aDataId == null ) theDataId = new " + DataIdName + "();");
      fmt.writeln( "\telse theDataId = aDataId;"
		+ "\n}");

    } else {
      // Without a data id there are only the no-arg and the datastore constructor, the first
      // passing null.
      fmt.writeln("public " + (POName + "() {"),1);
      fmt.writeln("\tthis(null);\n}\n");

      fmt.writeln("public " + (POName + "(DatastoreJDBC aDatastore) {"));
      fmt.writeln("\tsuper(aDatastore);" +
		"\n}");
     }

    fmt.writeln( "", 0);
    } // end

  //---------------------------------------------------------------------------
    protected void genPOExecuteAction(Formatter fmt,
						 ClassDescriptor cl)
                                                   throws IOException {
    String dataIdName = cl.getDataIdName();

    // Asynchronous generated methods queue their own name with _putOnBackgroundThread, and this
    // method maps that name back to the call, so each string here must equal the one used when
    // queuing; "update(dataId)" calls update with _params[0] cast to the id class.
    fmt.writeln("public void _executeAction( String _methodName, Object[] _params ) "
                                                     + "throws Exception {",1);
    // With a data id the chain opens with retrieve, so the write branches continue it with else
    // if; without one, add opens the chain.
    if (diIndex>=0) {
      fmt.writeln("if ( _methodName.equals(\"retrieve()\") ) {",2);
      fmt.writeln( "\tretrieve();\n}");
      }

    if ( !cl.isReadOnly() ) {
      if (diIndex>=0) {
	fmt.writeln("else if ( _methodName.equals(\"add()\") ) {\n\tadd();\n}");
	fmt.writeln("else if ( _methodName.equals(\"delete()\") ) {\n\tdelete();\n}");
	// These conditions mirror the ones in genPOMethods and genUpdateId, so a branch is emitted
	// only for a method that is also generated.
	if (hasModifDataId(cols)) {
          fmt.writeln("else if ( _methodName.equals(\"update(dataId)\") ) {\n"
        + "\tupdate( (" + dataIdName + ")_params[0] );\n}");
	  }
	if (!diOnly()) {
	  fmt.writeln("else if ( _methodName.equals(\"update()\") ) {\n\tupdate();\n}");
	  }
	} else {
        // A writable class without a data id has add as its only write operation.
        fmt.writeln("if ( _methodName.equals(\"add()\") ) {\n\tadd();\n}",2);
      }
    }

    fmt.writeln("}", 1);
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genClone(Formatter fmt,
			    ClassDescriptor cl, ColumnDescriptor[] cols,
                                              boolean forDataId)
			                                    throws IOException {
    fmt.writeln(commBlock("clone - returns a copy of the object."));
    fmt.writeln("public Object clone() {",1);
    // Id class copy: a new instance, the objects datastore carried over when set, then every id
    // column assigned field by field.
    if (forDataId) {
      String classname = cl.getDataIdName();
      fmt.writeln("\t" + classname + " obj = new " + classname + "();\n");
      fmt.writeln("\tif (getObjectsDatastore()!=null) ");
      fmt.writeln("\t\tobj.setObjectsDatastore(getObjectsDatastore());");
      for (int i=0; i < cols.length; i++) {
	fmt.writeln("\tobj." + cols[i].getAttrName()
                             + " = " + cols[i].getAttrName() + ";");
	}

    } else {
      String POName = cl.getPOName();
      String DataIdName = cl.getDataIdName();

      // The object copy receives theDataId.clone(), a new id object, so changing the copy's id
      // leaves the original's alone.
      if (cl.hasDataId()) {
	fmt.writeln("\t" + POName + " obj = new " + POName
		    + "((" + DataIdName + ")theDataId.clone(),getObjectsDatastore());");
	} else {
        fmt.writeln("\t" + POName + " obj = new " + POName
		    + "(getObjectsDatastore());");
        }

      // Only ordinary columns are copied here; the id columns travel inside the cloned id, and the
      // asynchronous setting is carried over after them.
      for (int i=diIndex+1; i < cols.length; i++) {
	fmt.writeln("\tobj." + cols[i].getAttrName()
                             + " = " + cols[i].getAttrName() + ";");
	}
      fmt.writeln("\tobj.setAsynchronous(isAsynchronous());");
    }

    // Carries over the modified state, including the per-column flags, which the DataId always
    // has and the PO only with ordinary columns.
    fmt.writeln("\tobj.setModified(isModified());");
    if ( forDataId || !diOnly()) {
	fmt.writeln("\tSystem.arraycopy(modified,0,obj.modified,0,modified.length);");
	}
    fmt.writeln("\treturn obj;\n}");
    fmt.writeln("", 0);
    return ;
    } // end

  //---------------------------------------------------------------------------
  protected void genEquals(Formatter fmt,
			    ClassDescriptor cl, ColumnDescriptor[] cols,
                                              boolean forDataId)
			                                    throws IOException {
    String classname = forDataId ? cl.getDataIdName() : cl.getPOName();
    // The other object's variable is "a" plus the class name, so a class Item compares against
    // aItem.
    String otherVar = "a" + classname;

    fmt.writeln(commBlock("equals - compares itself with another object."),0);
    fmt.writeln("public boolean equals(Object anObject) {",1);
    fmt.writeln("\tif ( !(anObject instanceof " + classname + ") ) return false;");
    fmt.writeln(classname + " " + otherVar + " = (" + classname
	        + ")anObject;");
    // For the object class the ids are compared first through the id class's generated equals,
    // then each ordinary column; the id class compares all of its columns.
    if (diIndex>=0 && !forDataId) {
      fmt.writeln("\tif ( !theDataId.equals(" + otherVar + ".theDataId)"
                                        			+ " ) return false;");
      }
    for (int i=(forDataId ? 0 : diIndex + 1); i < cols.length; i++) {
      fmt.writeln(cols[i].genEquals(otherVar, "\t"));
      }
    fmt.writeln("\treturn true;\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genGetAttributes(Formatter fmt, ColumnDescriptor[] cols)
                                                          throws IOException {
    fmt.writeln("public Object[] getAttributes() {",1);
    // One element per column in cols order, via getAsCtr; cols[0] is read unconditionally, so at
    // least one column is needed.
    fmt.writeln("\tObject[] o = { " + cols[0].getAsCtr(null));
    for (int i=1; i < cols.length; i++) {
      fmt.writeln("\t," + cols[i].getAsCtr(null));
    	}
      fmt.writeln("\t};\n\treturn (o);\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genGetAttributeStrings(Formatter fmt, ColumnDescriptor[] cols)
                                                          throws IOException {
    fmt.writeln("public String[] getAttributeStrings() {",1);
    // Same layout as getAttributes, with one string per column from getAttributeStrings.
    fmt.writeln("\tString[] s = { " + cols[0].getAttributeStrings());
    for (int i=1; i < cols.length; i++) {
      fmt.writeln("\t," + cols[i].getAttributeStrings());
    	}
    fmt.writeln("\t};\n\treturn (s);\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genToString(Formatter fmt, ColumnDescriptor[] cols)
                                                          throws IOException {
    fmt.writeln(commBlock("Display methods"));
    fmt.writeln("public String toString(String aSeparator) {",1);
    // toString(aSeparator) joins the columns' string forms in column order with aSeparator between
    // them; columns a, b, c give a + sep + b + sep + c.
    fmt.writeln("\treturn ( " + cols[0].getToString() );
    for (int i=1; i < cols.length; i++) {
      fmt.writeln("\t+aSeparator + " + cols[i].getToString());
      }
      fmt.writeln("\t);\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genSetDataId(Formatter fmt, ClassDescriptor cl)
                                                          throws IOException {
    String DataIdName = cl.getDataIdName();

    // setDataId rejects null, replaces the id and marks the object and every id flag modified, so
    // a later updateFetched, which checks these flags, binds every modifiable id column.
    fmt.writeln("public void setDataId(" + DataIdName + " aDataId)"
		+ " throws DAException {",1);
    fmt.writeln( "\tif (aDataId == null) throw new DAException(DAResource.CANT_SET_DATAID_NULL);");
    fmt.writeln( "\ttheDataId = aDataId;");
    fmt.writeln( "\tsetModified(true);");
    fmt.writeln( "\tfor(int i=0; i < theDataId.modified.length; i++)" +
    			" theDataId.modified[i] = true;\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  /**
   * This method generates the Persistent Object
   * retrieve() method.
   *
   * @see #genPOMethods(Formatter, ClassDescriptor, TableDescriptor, ColumnDescriptor[])
   */
  protected void genRetrieve( Formatter fmt,
			      ClassDescriptor cl, TableDescriptor tbl,
			      ColumnDescriptor[] cols) throws IOException {
    String managerName = cl.getPOManagerName();
    String mapName = cl.getPOMapName();

    fmt.writeln(commBlock("Retrieve a row from the database."),0);
    fmt.writeln("public void retrieve() throws DAException {",1);
    // When asynchronous and not on the background thread, retrieve queues "retrieve()" with no
    // parameters and returns at once; the queued name is dispatched through _executeAction.
    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\tObject[] params = {   };");
    fmt.writeln("\t\t_putOnBackgroundThread( \"retrieve()\", params );");
    fmt.writeln("\t\treturn ;\n\t}");
    fmt.writeln("try {", 2);
    fmt.writeln("\tif (getCurrentDatastore() == null)" +
		"\n\t\t throw new DAException(DAResource.NO_CONNECT_EXIST);");
    // The query is the manager's static base select followed by one "= ?" condition per id column.
    fmt.writeln("\t_stmt = getCurrentDatastore().getConnection().prepareStatement(");
    fmt.writeln("\t\t" + managerName + ".getSQLBaseQuery()");

// initialize Where clause

    if (diIndex>=0) {
      // For a join the first id condition is appended with " and ", otherwise with " where "; the
      // base query from genGetSQLBaseQuery includes tbl's where clause only when getWhereClause is
      // non-empty.
      if (tbl.getNumberTbls() > 1) {
	fmt.write("\t\t+\" and " + cols[0].getPrefixedName() + " = ?\"");
      } else {
	fmt.write("\t\t+\" where " + cols[0].getPrefixedName() + " = ?\"");
	}
      // Adds one placeholder per leading id column, each with its alias as the first. It stops at
      // the first column whose isDataId() is false.
      for (int i=1; i<cols.length && cols[i].isDataId(); i++) {
	fmt.write( "\t+\" and " + cols[i].getPrefixedName() + " = ?\"");
	}

      fmt.write( "\t);");
      fmt.writeln("\t// put parameters");
      // JDBC parameters are numbered from 1; the same index variable is handed to every
      // genSetParamRs call so the id columns are bound in column order.
      fmt.writeln("\tint index=1;");
      for (int i=0; i<cols.length && cols[i].isDataId(); i++) {
	fmt.writeln(cols[i].genSetParamRs("_stmt","index",null,"\t"));
	}

    } else {
      fmt.writeln("\t);");	// no data id is defined
      }

// retrieve and collect data
    fmt.writeln("\tResultSet rs = _stmt.executeQuery();");
    // Only the first row is read; an empty result becomes a METHOD_NO_RESULTS DAException.
    fmt.writeln( "\tif (!rs.next()) throw new DAException(DAResource.METHOD_NO_RESULTS);");
    fmt.writeln("\t// get output from result set");

    fmt.writeln("\t" + mapName + " map = new " + mapName + "();\n");
    // The generated map fills this object from the current row, with false as saveStream.
    fmt.writeln("\tmap.putResultSetInto(this,rs,false);\n");
    fmt.writeln("\t_stmt.close(); _stmt = null;");

// exception code (SQL)
    fmt.writeln("\t} catch(SQLException exc) {", 1);
    fmt.writeln(
        "\t\tthrow new DAException (DAResource.ERROR_IN_METHOD,"
                             + "\"retrieve()\", exc);");
    fmt.writeln("\t} finally {\n\t\t_setBusy(false);\n\t}");

    // Reached only after success: the flags are cleared and, when a support object exists,
    // listeners hear that retrieve finished.
    fmt.writeln("\tsetModified(false);");
    fmt.writeln("\tif (_poSupport!=null)");
    fmt.writeln("\t\t_poSupport.fireRetrieveComplete(\"retrieve()\", null);\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genAdd( Formatter fmt,
			 ClassDescriptor cl, TableDescriptor tbl,
			         ColumnDescriptor[] cols) throws IOException {
// Add () : insert method
    fmt.writeln(commBlock("Add a row to the database."),0);
    fmt.writeln("public void add() throws DAException {",1);
    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\tObject[] params = {   };");
    fmt.writeln("\t\t_putOnBackgroundThread( \"add()\", params );");
    fmt.writeln("\t\treturn ;\n\t}");
    fmt.writeln("try {", 2);
    fmt.writeln("\tif (getCurrentDatastore() == null) throw new DAException("
				+"DAResource.NO_CONNECT_EXIST);");
    fmt.writeln("\t_stmt = getCurrentDatastore().getConnection().prepareStatement(");
    // The insert text comes from the static generator with the runtime qualifier.
    fmt.writeln( "\tgenerator.genInsert(_qualifier));");

    fmt.writeln( "\t//put parameters into statement");
    fmt.writeln( "\tint index=1;");
    for (int i=0; i<cols.length; i++) {
      // Every column is bound except id columns that are not modifiable, in cols order; with id k
      // not modifiable and columns a, b this binds a then b, and with k modifiable it binds k, a,
      // b.
      if ( !cols[i].isDataId() || cols[i].isModifiable()) {
	fmt.writeln(cols[i].genSetParamRs("_stmt","index",null,"\t"));
	}
      }
    // Exactly one row must change; zero or several raise a DAException after the statement has
    // already run.
    fmt.writeln( "\tint rowsAffected = _stmt.executeUpdate();");
    fmt.writeln( "\tif (rowsAffected == 0) throw new DAException("
                                    + "DAResource.METHOD_AFFCTD_NOROWS);");
    fmt.writeln( "\tif (rowsAffected > 1) throw new DAException("
                                    + "DAResource.METHOD_AFFCTD_MULTROWS);");
    fmt.writeln("\t_stmt.close(); _stmt = null;");
    fmt.writeln("\t} catch(SQLException exc) {", 1);
    fmt.writeln(
        "\t\tthrow new DAException (DAResource.ERROR_IN_METHOD,"
                             + "\"add() \", exc);");
    fmt.writeln("\t} finally {\n\t\t_setBusy(false);\n\t}");

    fmt.writeln("\tsetModified(false);");
    fmt.writeln("\tif (_poSupport!=null)");
    // add, delete and both updates all report through fireUpdateComplete, each with its own method
    // name.
    fmt.writeln("\t\t_poSupport.fireUpdateComplete(\"add()\", null);\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genDelete( Formatter fmt,
			 ClassDescriptor cl, TableDescriptor tbl,
			         ColumnDescriptor[] cols) throws IOException {
    fmt.writeln(commBlock("Delete a row from the database."),0);
    fmt.writeln("public void delete() throws DAException {",1);
    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\tObject[] params = {   };");
    fmt.writeln("\t\t_putOnBackgroundThread( \"delete()\", params );");
    fmt.writeln("\t\treturn ;\n\t}");
    fmt.writeln("try {", 2);
    fmt.writeln("\tif (getCurrentDatastore() == null) throw new DAException("
	                     + "DAResource.NO_CONNECT_EXIST);");
    fmt.writeln("\t_stmt = getCurrentDatastore().getConnection().prepareStatement(");
    fmt.writeln("\tgenerator.genDelete(_qualifier));");

    fmt.writeln( "\t//put parameters into statement");
    fmt.writeln( "\tint index=1;");
    // delete binds the leading id columns only, in order, as its key values.
    for (int i=0; i<cols.length && cols[i].isDataId(); i++) {
	fmt.writeln(cols[i].genSetParamRs("_stmt","index",null,"\t"));
    }

    fmt.writeln( "\tint rowsAffected = _stmt.executeUpdate();");
    fmt.writeln( "\tif (rowsAffected == 0) throw new DAException("
                                                     + "DAResource.METHOD_AFFCTD_NOROWS);");
    fmt.writeln( "\tif (rowsAffected > 1) throw new DAException("
                                 + "DAResource.METHOD_AFFCTD_MULTROWS);");
    fmt.writeln("\t_stmt.close(); _stmt = null;");
    fmt.writeln("\t} catch(SQLException exc) {", 1);
    fmt.writeln(
        "\t\tthrow new DAException (DAResource.ERROR_IN_METHOD,"
                             + "\"delete()\", exc);");
    fmt.writeln("\t} finally {\n\t\t_setBusy(false);\n\t}");

    fmt.writeln("\tsetModified(false);");
    fmt.writeln("\tif (_poSupport!=null)");
    fmt.writeln("\t\t_poSupport.fireUpdateComplete(\"delete()\", null);\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genUpdate( Formatter fmt,
			 ClassDescriptor cl, TableDescriptor tbl,
			         ColumnDescriptor[] cols) throws IOException {
    fmt.writeln(commBlock("Update a row in the database. "
                                  + "PK remains the same."),0);
    fmt.writeln("public void update() throws DAException {",1);
    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\tObject[] params = {   };");
    fmt.writeln("\t\t_putOnBackgroundThread( \"update()\", params );");
    fmt.writeln("\t\treturn ;\n\t}");
    fmt.writeln("try {", 2);
    fmt.writeln("\tif (getCurrentDatastore() == null) throw new DAException("
	                     + "DAResource.NO_CONNECT_EXIST);");
    // update refuses to run when nothing is flagged; if the id changed, every ordinary column is
    // flagged so the whole row is written.
    fmt.writeln("\tif (!isModified()) throw new DAException("
	                     + "DAResource.NO_CHANGES_MADE);");
    fmt.writeln("\tif (theDataId.isModified()) setAllModified();");
    fmt.writeln("\t_stmt = getCurrentDatastore().getConnection().prepareStatement(");
    // The flags array goes to genUpdate together with the runtime qualifier.
    fmt.writeln("\t\tgenerator.genUpdate(getQualifier(), modified)\n\t);");
    fmt.writeln("\tint index=1;");

    // i walks cols from the first ordinary column while j walks the modified array; genUpdate is
    // reached only with a data id, so i starts at diIndex+1.
    int i = diIndex>=0 ? diIndex + 1 : 0; // counter for cols

    // Each ordinary column is bound only when its flag is set; with id k and columns a, b where
    // only b is flagged, b is bound at 1 and k at 2.
    for (int j = 0; i < cols.length; j++,i++) {
      fmt.writeln("\tif (modified[" + j +"]) {");
      fmt.writeln(cols[i].genSetParamRs("_stmt","index",null,"\t\t") + "\n\t}");
      }

    // Every id column is bound last, after the set values, as the row's current key.
    for (int k=0; k<=diIndex; k++) {
      fmt.writeln(cols[k].genSetParamRs("_stmt","index",null,"\t"));
      }

    fmt.writeln( "\tint rowsAffected = _stmt.executeUpdate();");
    fmt.writeln( "\tif (rowsAffected == 0) throw new DAException("
                                                     + "DAResource.METHOD_AFFCTD_NOROWS);");
    fmt.writeln( "\tif (rowsAffected > 1) throw new DAException("
                                 + "DAResource.METHOD_AFFCTD_MULTROWS);");
    fmt.writeln("\t_stmt.close(); _stmt = null;");
    fmt.writeln("\t} catch(SQLException exc) {", 1);
    fmt.writeln(
        "\t\tthrow new DAException (DAResource.ERROR_IN_METHOD,"
                             + "\"update()\", exc);");
    fmt.writeln("\t} finally {\n\t\t_setBusy(false);\n\t}");

    fmt.writeln("\tsetModified(false);");
    fmt.writeln("\tif (_poSupport!=null)");
    fmt.writeln("\t\t_poSupport.fireUpdateComplete(\"update()\", null);\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genUpdateId( Formatter fmt,
			         ClassDescriptor cl, TableDescriptor tbl,
			         ColumnDescriptor[] cols) throws IOException {
    String DataIdName = cl.getDataIdName();

    // update(aDataId) is generated only when a data id exists and at least one id column reports
    // isModifiable.
    if (diIndex<0) {
      return ;
    } else { // dataId is defined
    boolean modifiable = false;
      for (int i=0; i <= diIndex; i++) {
	if (cols[i].isModifiable()) {
	  modifiable = true;
	  break;
	  }
	}
      if (!modifiable) {
	return ;
	}
      }

    fmt.writeln(commBlock("Update a row in the database. "
	                  + "PK changes."),0);
    fmt.writeln("public void update(" + DataIdName + " aDataId)"
	+ " throws DAException {",1);
    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\tObject[] params = {aDataId};");
    fmt.writeln("\t\t_putOnBackgroundThread( \"update(dataId)\", params );");
    fmt.writeln("\t\treturn ;\n\t}");
    fmt.writeln("try {", 2);
    fmt.writeln("\tif (getCurrentDatastore() == null) throw new DAException("
	                     + "DAResource.NO_CONNECT_EXIST);");
    fmt.writeln("\tif (aDataId == null) throw new DAException("
	                     + "DAResource.CANT_SET_DATAID_NULL);");
    // As in update(), a changed current id flags all ordinary columns.
    fmt.writeln("\tif (theDataId.isModified()) setAllModified();");
    fmt.writeln("\t_stmt = getCurrentDatastore().getConnection().prepareStatement(");
    // With no ordinary columns there is no modified array, so null is passed in its place.
    if (diOnly()) {
      fmt.writeln("\t\tgenerator.genUpdateDataId(getQualifier(), null)\n\t\t);");
      } else {
      fmt.writeln("\t\tgenerator.genUpdateDataId(getQualifier(), modified)\n\t\t);");
      }
    fmt.writeln("\tint index=1;");
    // Bind order: new values of modifiable id columns from aDataId, then flagged ordinary columns,
    // then every id column of the current theDataId as the key; ids k1 (modifiable) and k2 with a
    // flagged give k1 new, a, k1, k2.
    for (int i=0; i<=diIndex; i++) {
      if (cols[i].isModifiable()) {
	fmt.writeln(cols[i].genSetParamRs("_stmt","index","aDataId","\t"));
	}
      }

    for (int i=diIndex+1, j=0; i < cols.length; j++, i++) {
      fmt.writeln("\tif (modified[" + j +"]) {");
      fmt.writeln(cols[i].genSetParamRs("_stmt","index",null,"\t\t") + "\n\t}");
      }

    for (int k=0; k<=diIndex; k++) {
      fmt.writeln(cols[k].genSetParamRs("_stmt","index",null,"\t"));
      }

    fmt.writeln( "\tint rowsAffected = _stmt.executeUpdate();");
    fmt.writeln( "\tif (rowsAffected == 0) throw new DAException("
                                                     + "DAResource.METHOD_AFFCTD_NOROWS);");
    fmt.writeln( "\tif (rowsAffected > 1) throw new DAException("
                                 + "DAResource.METHOD_AFFCTD_MULTROWS);");
    // Only after the row changed does the object adopt aDataId; setDataId sets the flags, and the
    // setModified(false) after the try clears them again.
    fmt.writeln("\t_stmt.close(); _stmt = null;\n\tsetDataId(aDataId);");
    fmt.writeln("\t} catch(SQLException exc) {", 1);
    fmt.writeln("\t\tthrow new DAException (DAResource.ERROR_IN_METHOD,"
			     + "\"update(dataId)\", exc);");
    fmt.writeln("\t} finally {\n\t\t_setBusy(false);\n\t}");

    fmt.writeln("\tsetModified(false);");
    fmt.writeln("\tif (_poSupport!=null)");
    fmt.writeln("\t\t_poSupport.fireUpdateComplete(\"update(dataId)\", null);\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genSetAllModified( Formatter fmt) throws IOException {
    // setAllModified flags every ordinary column; with only id columns its body is empty.
    fmt.writeln("void setAllModified() {",1);

    if ( !diOnly()) {
      fmt.writeln("\tfor(int i=0; i < modified.length; i++) modified[i] = true;");
      }

    fmt.writeln("}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genSetModified( Formatter fmt, boolean forDataId) throws IOException {
    fmt.writeln("public void setModified(boolean enable) {",1);
    fmt.writeln("\tif ( !enable ) {");
    // For the object class, clearing also clears theDataId, whose own generated setModified clears
    // its flags.
    if (diIndex>=0 && !forDataId) {
      fmt.writeln("\t\ttheDataId.setModified(false);");
      }
    // The DataId always has per-column flags, the PO only with ordinary columns. Without them only
    // the block's closing brace is written, so the generated braces stay balanced.
    if ( forDataId || !diOnly()) {
      fmt.writeln("\t\tfor(int i=0; i < modified.length; i++) modified[i] = false;\n\t}");
    } else {
      fmt.writeln("\t}");
    }

    // Both true and false are passed on to the superclass after the local flags are handled.
    fmt.writeln("\tsuper.setModified(enable);\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  protected void genIsModified( Formatter fmt) throws IOException {
    if (diIndex<0) {
      return;
      }

    fmt.writeln("public boolean isModified() {",1);
    // With a data id the object counts as modified when either it or its id is.
    fmt.writeln("\treturn super.isModified() || theDataId.isModified();\n}");
    fmt.writeln("", 0);
    return ;
  } // end

  //---------------------------------------------------------------------------
  /**
   * This method generates the DataId Class' Fields part.
   *
   * @see #generatePODataId(String)
   */
  protected void genPODataIdFields( Formatter fmt,
			                     ClassDescriptor cl,
			         ColumnDescriptor[] cols) throws IOException {
    String DataIdName = cl.getDataIdName();

    fmt.writeln("/* " +DataIdName + " Attributes and methods\n*/\n");

    // The id class stores each id column as its own field.
    for ( int i=0; i<cols.length; i++) {
      fmt.writeln("// This attribute is mapped to "
			   + cols[i].getDBFieldName() + ".");
      fmt.writeln("private " + cols[i].getAttrDeclaration() + "\n");
      }

    // One flag per id column; cols here is the id prefix, which holds at least one column, so flag
    // i belongs to id column i.
    fmt.write("\tboolean modified[] = { false");
      for (int i=1; i < cols.length; i++) {
	fmt.write(", false");
	}
      fmt.write("};");

    fmt.writeln("\n");

    return ;
    }

  //---------------------------------------------------------------------------
  /**
   * This method generates the DataID methods
   *
   * @see #generatePODataId(String)
   */
  protected void genPODataIdMethods( Formatter fmt,
			                     ClassDescriptor cl,
			         ColumnDescriptor[] cols) throws IOException {
// constructors
    genDataIdConstructors(fmt,cl,cols);

// setters
    for ( int i=0; i<cols.length; i++) {
      // Setter, getter, nullable and flag-indexed setter definitions for the id class come from
      // the DI variants of the column descriptor.
      fmt.writeln(cols[i].getDIPSetterDef());
      }

    genClone(fmt,cl,cols,true);
    genEquals(fmt,cl,cols,true);
    genGetAttributes(fmt,cols);
    genGetAttributeStrings(fmt,cols);
    genToString(fmt,cols);

    // getters
    for ( int i=0; i<cols.length; i++) {
      fmt.writeln(cols[i].getDIGetterDef());
      }

// Nullable accessors
    for ( int i=0; i<cols.length; i++) {
      fmt.writeln(cols[i].getNullableDef());
      }

    // setters
    for ( int i=0; i<cols.length; i++) {
      // The id class's setters receive i unchanged, as the index into its own modified array.
      fmt.writeln(cols[i].getDISetterDef( i));
      }

// modified
    genSetModified(fmt,true);
    return ;
  } // end

  //---------------------------------------------------------------------------
  /**
   * This method generates the DataId
   * constructors.
   *
   * @see #generatePODataId(String)
   */
  protected void genDataIdConstructors( Formatter fmt,
  				           ClassDescriptor cl,
  					 ColumnDescriptor[] cols) throws IOException {
    String DataIdName = cl.getDataIdName();

    fmt.writeln( commBlock("Construcors"));
    // The no-arg constructor leaves every field at its default; the second takes one parameter per
    // id column, in order, and assigns each.
    fmt.writeln( "public " + (DataIdName + "() {}"));

    fmt.write( "public " + DataIdName + "(" + cols[0].getAttrParam());
    for (int i=1; i < cols.length; i++) {
      fmt.write(", " + cols[i].getAttrParam());
    	}
    fmt.write(") {");
    for (int i=0; i<cols.length; i++) {
      fmt.writeln("\t" + cols[i].getSetAttr(cols[i].getAttrParamName(), ";"));
    	}
    fmt.writeln("}");
    return ;
  } // end

  //---------------------------------------------------------------------------
  /**
   * This method generates the Manager methods comprising
   * the constructors and the cursor operations.
   *
   * @see #generateManager(String)
   */
  protected void genManagerMethods( Formatter fmt,
			        ClassDescriptor cl, TableDescriptor tbl,
				ColumnDescriptor[] cols, boolean forDataId)
			                            throws IOException {
    String managerName = forDataId ? cl.getDataIdManagerName()
			             : cl.getPOManagerName();
    String POName = cl.getPOName();
    String DataIdName = cl.getDataIdName();
    ColumnDescriptor[] divector;

    // The id manager works on the id prefix only: it selects, maps and updates just those columns.
    if (forDataId) {
      divector = new ColumnDescriptor[diIndex+1];
      System.arraycopy(cols,0,divector,0,diIndex+1);
    } else {
      divector = cols;
      }

// constructors

    fmt.writeln( commBlock("Constructors"));
    fmt.writeln( "public " + managerName + "() {}");
    fmt.writeln( "public " + managerName + "(DatastoreJDBC aDatastore) {");
    fmt.writeln( "\tsuper(aDatastore);\n}");

    // The lookup falls back to the object class's static default datastore, for the id manager
    // too, and then to the application datastore.
    fmt.writeln("public DatastoreJDBC getCurrentDatastore() {");
    fmt.writeln("\tif (getObjectsDatastore() != null) return getObjectsDatastore();");
    fmt.writeln("\telse if (" + POName + ".getDefaultDatastore() != null) "
                      + "return " + POName + ".getDefaultDatastore();");
    fmt.writeln("\telse return DatastoreJDBC.getApplicationDatastore();\n}");

    genPrepareOpen(fmt,cl,forDataId);
    genOpen(fmt,cl,forDataId);
    genSelect(fmt,cl,forDataId);
    genSelectCount(fmt,tbl);

    // element casts the cached row object to the class newElement creates, so both must name the
    // same class.
    if (forDataId) {
      fmt.writeln("protected DataAccessObject newElement() "
			+ "{ return new " + DataIdName + "();}");
      fmt.writeln("public " + DataIdName + " element() "
		  + "{ return (" + DataIdName + ")_cachedObject;}");
      } else {
      fmt.writeln("protected DataAccessObject newElement() "
		+ "{ return new " + POName + "();}");
      fmt.writeln("public " + POName + " element() "
		  + "{ return (" + POName + ")_cachedObject;}");
      }

    // The select list is divector, the same array the matching map reads by position, so query
    // column i lands in column i of the object.
    genGetSQLBaseQuery(fmt,tbl,divector);

    genMExecuteAction(fmt,cl.isReadOnly());

    // The fetched-row write operations exist only for writable classes.
    if ( !cl.isReadOnly() ) {
      genDeleteFetched(fmt,tbl,cl);
      genUpdateFetched(fmt,cl,divector,forDataId);
      }

    return ;
    } // end

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  protected void genPrepareOpen( Formatter fmt, ClassDescriptor cl,
                                 boolean forDataId) throws IOException {
    String mapName = forDataId ? cl.getDataIdMapName()
			     : cl.getPOMapName();

    fmt.writeln(commBlock("Open cursor with parameters"), 0);
    fmt.writeln("public void prepareOpen(String sqlSuffix,"
                    + "Object[] vals,int[] types)"
		    + " throws DAException {",1);
    // prepareOpen requires a non-null suffix, values and types of equal length, checked before any
    // threading so the caller gets the IllegalArgumentException directly.
    fmt.writeln("\tif (sqlSuffix==null|| vals==null|| types==null)");
    fmt.writeln("\t\tthrow new IllegalArgumentException();");
    fmt.writeln("\tif (vals.length != types.length)");
    fmt.writeln("\t\tthrow new IllegalArgumentException();");
    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\tObject[] params = {sqlSuffix,vals,types};");
    fmt.writeln("\t\t_putOnBackgroundThread( \"prepareOpen(..)\", params );");
    fmt.writeln("\t\treturn ;\n\t}");
    fmt.writeln("try{", 2);
    fmt.writeln("if (getCurrentDatastore() == null) throw new DAException("
	                     + "DAResource.NO_CONNECT_EXIST);", 3);
    // An already open cursor is closed before a new statement replaces it.
    fmt.writeln("if (isOpen()) close();");
    fmt.writeln("_stmt = getCurrentDatastore().getConnection()."
    		+ "prepareStatement(getSQLBaseQuery() + sqlSuffix);");
    fmt.writeln("_setStmtOptions();");
    // vals[i] is bound at position i+1 with types[i] as its SQL type; vals {5, "x"} with types
    // {Types.INTEGER, Types.VARCHAR} fill the first two placeholders of the suffix.
    fmt.writeln("for (int i=0;i<types.length;i++)");
    fmt.writeln("\t_stmt.setObject(i+1,vals[i],types[i]);");
    fmt.writeln("_rs = _stmt.executeQuery();");
    // The cursor is left open with a fresh map and nothing fetched yet.
    fmt.writeln("_map = new " + mapName +
               "();\n_setOpen(true);");
    fmt.writeln("\t\t_setFetched(false);\n");
    fmt.writeln("} catch(SQLException exc) {", 2);
    fmt.writeln("\tthrow new DAException(DAResource.PREP_OPEN_FAILED, exc);");
    fmt.writeln("} finally { _setBusy(false); }");
    // The completion event fires only when no exception escaped the try.
    fmt.writeln("_managerSupport.firePrepareOpenComplete(\"prepareOpen(..)\");");
    fmt.writeln("}",1);
    return ;
    }

  //---------------------------------------------------------------------------
  protected void genOpen( Formatter fmt, ClassDescriptor cl,
                          boolean forDataId) throws IOException {
    String mapName = forDataId ? cl.getDataIdMapName()
			     : cl.getPOMapName();

    fmt.writeln(commBlock("Open cursor"),0);
    fmt.writeln("public void open(String sqlSuffix)"
				+ " throws DAException {\n",1);
    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\tObject[] params = {sqlSuffix};");
    fmt.writeln("\t\t_putOnBackgroundThread( \"open(String)\", params );");
    fmt.writeln("\t\treturn ;\n\t}");
// catch(SQL exception)
    fmt.writeln("\ttry {");   // Java block
    fmt.writeln("\tif (getCurrentDatastore() == null)"
                + " throw new DAException("
	        + "DAResource.NO_CONNECT_EXIST);");
    // A null suffix is treated as empty, so open(null) runs the bare base query.
    fmt.writeln("\t\tif (isOpen()) close();\n\t\tif (sqlSuffix == null) sqlSuffix = \"\";");
    fmt.writeln("\t\t_stmt = getCurrentDatastore().getConnection()."
    			     +"prepareStatement(getSQLBaseQuery() + sqlSuffix);");
    fmt.writeln("\t\t_setStmtOptions();\n\t\t_rs = _stmt.executeQuery();");
    fmt.writeln( "\t\t_map = new " + mapName +
               "();\n\t\t_setOpen(true);\n");
    fmt.writeln("\t\t_setFetched(false);\n");

    fmt.writeln("\t} catch(SQLException exc) {");
    fmt.writeln("\t\tthrow new DAException(DAResource.OPEN_FAILED, exc);");
    fmt.writeln("\t} finally {\n\t\t_setBusy(false);\n\t}");

    fmt.writeln("\t_managerSupport.fireOpenComplete(\"open(String)\");\n}");
    return ;
    }

  //---------------------------------------------------------------------------
  protected void genSelect( Formatter fmt, ClassDescriptor cl,
                            boolean forDataId) throws IOException {
    String mapName = forDataId ? cl.getDataIdMapName()
			     : cl.getPOMapName();

    fmt.writeln(commBlock("Select rows and fill internal sequence."));
    fmt.writeln("public void select(String sqlSuffix)"
				+ " throws DAException {\n");
    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\tObject[] params = {sqlSuffix};");
    fmt.writeln("\t\t_putOnBackgroundThread( \"select(String)\", params );");
    fmt.writeln("\t\treturn ;\n\t}");
// catch(SQL exception)
    fmt.writeln("\ttry {");   // Java block
    fmt.writeln("\tif (getCurrentDatastore() == null)"
                + " throw new DAException("
	        + "DAResource.NO_CONNECT_EXIST);");
    fmt.writeln("\t\tif (isOpen()) close();\n\t\tif (sqlSuffix == null) sqlSuffix = \"\";");
    fmt.writeln("\t\t_stmt = getCurrentDatastore().getConnection()."
    			     +"prepareStatement(getSQLBaseQuery() + sqlSuffix);");
    fmt.writeln("\t\t_setStmtOptions();\n\t\t_rs = _stmt.executeQuery();");
    fmt.writeln( "\t\t_map = new " + mapName +
               "();");
    // select calls _fillInternalSequence and then _dbclose, while open leaves _rs in place and
    // marks the cursor open.
    fmt.writeln("\t\t_fillInternalSequence();\n"
	      + "\t\t_dbclose();\n");

    fmt.writeln("\t} catch(SQLException exc) {");
    fmt.writeln("\t\tthrow new DAException(DAResource.SELECT_FAILED, exc);");
    fmt.writeln("\t} finally {\n\t\t_setBusy(false);\n\t}");

    fmt.writeln("\t_managerSupport.fireSelectComplete(\"select(String)\");\n}");
    return ;
    }

  //---------------------------------------------------------------------------
  protected void genSelectCount( Formatter fmt, TableDescriptor tbl) throws
                                                             IOException {
    fmt.writeln(commBlock("Get count of the rows."));
    // selectCount has no background branch, so it always runs on the caller's thread; it closes an
    // open cursor first.
    fmt.writeln("public int selectCount(String sqlSuffix)"
				+ " throws DAException {\n");
// catch(SQL exception)
    fmt.writeln("try {", 2);   // Java block
    fmt.writeln("\tif (getCurrentDatastore() == null) throw new DAException("
                     + "DAResource.NO_CONNECT_EXIST);");
    fmt.writeln("\tif (isOpen()) close();\n\tif (sqlSuffix == null) sqlSuffix = \"\";");
    // When tbl has a where clause the count uses it before the suffix; otherwise only the from
    // clause precedes the suffix.
    String str = tbl.getWhereClause("\t");
    if (str.length() > 0) {
      fmt.writeln("\tString stm= \"select count(*)\"+" + tbl.getFromClause("")
               + "+\n" + str + ";");
       } else {
      fmt.writeln("\tString stm= \"select count(*)\"+" + tbl.getFromClause("\t") + ";");
      }

    fmt.writeln("\t_stmt = getCurrentDatastore().getConnection().prepareStatement(stm + sqlSuffix);");
    fmt.writeln("\t_setStmtOptions();\n\t_rs = _stmt.executeQuery();");
    // the cursor starts before the first row
    fmt.writeln("\t_rs.next();");
    fmt.writeln("\tint res = _rs.getInt(1);");
    fmt.writeln("\t_rs.close(); _stmt.close();");

    fmt.writeln("\treturn res;");

    fmt.writeln("} catch(SQLException exc) {");
    fmt.writeln("\tthrow new DAException(DAResource.SELECT_FAILED, exc);\n}");
    fmt.writeln("}\n", 1);
    return ;
    }

  //---------------------------------------------------------------------------
  protected void genMExecuteAction( Formatter fmt, boolean readOnly) throws IOException {
    fmt.writeln("public void _executeAction( String _methodName, Object[] _params ) "
                                                        + "throws Exception {", 1);
    // The fetched-row branches appear only when those methods are generated; names not listed here
    // go to super._executeAction.
    if ( !readOnly ) {
      fmt.writeln("if ( _methodName.equals(\"deleteFetched()\") ) {",2);
      fmt.writeln("\tdeleteFetched();\n}");

      fmt.writeln("else if ( _methodName.equals(\"updateFetched()\") ) {");
      fmt.writeln("\tupdateFetched();\n}");

      fmt.writeln("else if (_methodName.equals(\"prepareOpen(..)\")) {");
    } else {
      fmt.writeln("if (_methodName.equals(\"prepareOpen(..)\")) {",2);
      }
    fmt.writeln("\tprepareOpen((String)_params[0],(Object[])_params[1],"
              + "(int[])_params[2]);\n}");
    fmt.writeln("\telse super._executeAction(_methodName,_params);\n}", 1);
    return ;
    }

  //---------------------------------------------------------------------------
  protected void genGetSQLBaseQuery( Formatter fmt,
			             TableDescriptor tbl,
			             ColumnDescriptor[] cols) throws IOException {
    fmt.writeln("public static String getSQLBaseQuery() {");
    // Prefixed names are joined with commas; t.id and t.name give "select t.id" + ",t.name"
    // followed by the from clause.
    fmt.writeln("\treturn \"select " + cols[0].getPrefixedName() + "\" +");
    for (int i=1; i < cols.length; i++) {
      fmt.writeln("\t\"," + cols[i].getPrefixedName() + "\" +");
      }
    String str = tbl.getWhereClause("\t");
    // The where clause is appended only when getWhereClause returns text.
    if (str.length() > 0) {
      fmt.writeln("\t" + tbl.getFromClause("") + "+\n" + str + ";");
      } else {
      fmt.writeln(tbl.getFromClause("\t") + ";");
   }
    fmt.writeln("}");
    return ;
    }

  //---------------------------------------------------------------------------
  protected void genDeleteFetched( Formatter fmt,
				   TableDescriptor tbl,
				   ClassDescriptor cl) throws IOException {
    fmt.writeln("public void deleteFetched() throws DAException {\n");
    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\t_putOnBackgroundThread( \"deleteFetched()\", null );");
    fmt.writeln("\t\treturn ;\n\t}");
    fmt.writeln("\ttry {");
    // deleteFetched needs an open cursor positioned on a fetched row.
    fmt.writeln("\t\tif (!isOpen()) throw new DAException("
	              +"DAResource.CURSOR_NOT_OPEN);");
    fmt.writeln("\t\tif (!isFetched()) throw new DAException("
	              +"DAResource.ROW_NOT_FETCHED);");
// build delete statement
    if (tbl.getQualifier(0).length() > 0) {
      fmt.writeln("\t\tString stmStr = \"delete from \" +"
	        + cl.getPOName() + ".getQualifier() + \"." +
		tbl.getTableNames()[0] +
		" where current of \" + _rs.getCursorName();");
    } else {
      fmt.writeln("\t\tString stmStr = \"delete from " +
		tbl.getTableNames()[0] +
		" where current of \" + _rs.getCursorName();");
      }
    fmt.writeln("\t\tPreparedStatement deleteStmt = getCurrentDatastore()"
    		 + ".getConnection().prepareStatement( stmStr );");
    fmt.writeln("\t\tdeleteStmt.executeUpdate();");
    fmt.writeln("\t\tdeleteStmt.close();");
    fmt.writeln("\t} catch(SQLException exc) {");
    fmt.writeln("\t\tthrow new DAException(DAResource.ERROR_IN_METHOD,"
		                              + "\"deleteFetched()\", exc);");
    fmt.writeln("\t} finally {\n\t\t_setBusy(false);\n\t}");
    // The row is gone, so the cursor is marked unfetched and the cached element unmodified.
    fmt.writeln("\t_setFetched(false);");
    fmt.writeln("\telement().setModified(false);");
    fmt.writeln("\t_managerSupport.fireDeleteFetchedComplete();\n}");
    return ;
    }

  //---------------------------------------------------------------------------
  protected void genUpdateFetched( Formatter fmt,
				   ClassDescriptor cl,
				   ColumnDescriptor[] cols,
				   		boolean forDataId)
							     throws IOException {
    String classname = forDataId ? cl.getDataIdName()
    				 : cl.getPOName();
    // The DataId's flags, one for each id column.
    String idFlags = forDataId ? "obj.modified" : "obj.getDataId().modified";

    fmt.writeln("public void updateFetched() throws DAException {\n");

    fmt.writeln("\tif ( !_onBackground() && isAsynchronous() ) {");
    fmt.writeln("\t\t_putOnBackgroundThread( \"updateFetched()\", null );");
    fmt.writeln("\t\treturn ;\n\t}");
    // obj is the cached row, read before the try; its flags decide which columns the statement
    // sets.
    fmt.writeln("\t" + classname + " obj = element();");

    fmt.writeln("\ttry {");
    fmt.writeln("\t\tif (!isOpen()) throw new DAException("
	              +"DAResource.CURSOR_NOT_OPEN);");
    fmt.writeln("\t\tif (!isFetched()) throw new DAException("
	              +"DAResource.ROW_NOT_FETCHED);");
    // An element with nothing flagged is not updated.
    fmt.writeln("\t\tif (!obj.isModified()) throw new DAException("
	              +"DAResource.NO_CHANGES_MADE);");
// build update statement

    if (forDataId) {
      // The DataId Manager uses the PO class's static generator, passing the DataId's own flags of
      // the modifiable id columns.
      fmt.writeln("\t\tString stmStr = " + cl.getPOName()
                 + ".generator.genUpdateDataIdFetched(" + cl.getPOName()
		 + ".getQualifier(), " + modifDataIdFlags(idFlags) + ")"
                 + " + _rs.getCursorName();");
    } else {
      fmt.writeln("\t\tString stmStr = " + classname +
		     ".generator.genUpdateFetched(" + classname +
		     ".getQualifier()," );
      // The PO passes the DataId flags of the modifiable id columns and the ordinary-column
      // flags. Either argument is null when that side has no flags.
      if (diIndex>=0) {
	if (diOnly()) {
	  fmt.writeln("\t\t" + modifDataIdFlags(idFlags) + ", null)"
	            + " + _rs.getCursorName();");
	} else {
	  fmt.writeln("\t\t" + modifDataIdFlags(idFlags) + ", obj.modified)"
	          + " + _rs.getCursorName();");
	}
      } else {
	fmt.writeln("\t\tnull,obj.modified)"
	          + " + _rs.getCursorName();");
	}
      }

    fmt.writeln("\t\tPreparedStatement updateStmt = getCurrentDatastore()"
    		             + ".getConnection()"
		       +".prepareStatement( stmStr );");
    fmt.writeln( "\t\tint index = 1;");
    // i is shared by both loops, so the second continues after the id prefix. For the DataId,
    // whose cols are the id columns alone, it has nothing left.
    int i = 0;

    // With id k0 (modifiable), k1 and columns a, b: k0 is bound if idFlags[0] is set, then a under
    // obj.modified[0] and b under obj.modified[1].
    if (diIndex>=0) {
      for ( ;  i<=diIndex;  i++) {
        if (cols[i].isModifiable()) {
          fmt.writeln("\t\tif (" + idFlags + "[" + i +"]) {");
	  fmt.writeln(cols[i].genSetParamRs("updateStmt","index","obj","\t\t\t"));
	  fmt.writeln("\t\t}");
	  }
      	}
      }

    // j restarts at 0 because obj.modified holds flags for ordinary columns only.
    for (int j=0; i < cols.length; i++, j++) {
      fmt.writeln("\t\tif (obj.modified[" + j +"]) {");
      fmt.writeln(cols[i].genSetParamRs("updateStmt","index","obj","\t\t\t"));
      fmt.writeln("\t\t}");
      }

    fmt.writeln("\t\tupdateStmt.executeUpdate();\n\t\tupdateStmt.close();");

    fmt.writeln("\t} catch(SQLException exc) {");
    fmt.writeln("\t\tthrow new DAException(DAResource.ERROR_IN_METHOD,"
		                              + "\"updateFetched()\", exc);");
    fmt.writeln("\t} finally {\n\t\t_setBusy(false);\n\t}");
    // Success clears the element's flags, for the object class its id's as well.
    fmt.writeln("\tobj.setModified(false);");
    fmt.writeln("\t_managerSupport.fireUpdateFetchedComplete();\n}");
    return ;
    }

  //---------------------------------------------------------------------------
  protected void genPutResultSetInto( Formatter fmt,
			           String className,
				   ColumnDescriptor[] cols)
					    throws IOException {
    fmt.writeln( "public void putResultSetInto(DataAccessObject obj,"
		                 + " ResultSet rs, boolean saveStream)"
				                 + " throws DAException, SQLException {");
    // Casts the target to the given class, then reads column i at ResultSet position i+1; the
    // third descriptor reads position 3.
    fmt.writeln("\t" + className + " theObj = (" + className +")obj;\n");
    for (int i=0; i<cols.length; i++) {
      // Stream columns also receive the saveStream argument.
      if (cols[i].isStream()) {
        fmt.writeln(cols[i].genSetFromRsStream("rs",(i+1),"theObj","saveStream","\t"));
	} else {
        fmt.writeln(cols[i].genSetFromRs("rs",(i+1),"theObj","\t"));
	}
      }
    fmt.writeln("\n}");
    }

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  // low level generation operations common to both the PO and the Map classes
  //---------------------------------------------------------------------------
  private void genHeader( Formatter fmt, String pkgName, String className,
  		          String superClassName, String[] interfaces)
					     	 throws IOException {
    // No package line is written when the package name is null.
    if (pkgName != null) {
      fmt.writeln("package " + pkgName + ";\n",0);
      }
    fmt.writeln("import java.sql.*;",0);
    fmt.writeln("import java.util.*;");
    fmt.writeln("import BelreZa.eab.data.*;");
    // hasBigDecimal scans the full cols array, so the id files also get this import when any
    // column is BigDecimal.
    if (hasBigDecimal()) {
      fmt.writeln("import java.math.*;");
      }
    fmt.writeln("import java.io.Serializable;\n\n");
    // The class is declared without public, so it is package-private.
    fmt.write("class " + className);
    if (superClassName != null) {
      fmt.write(" extends " + superClassName);
      }
    if (interfaces != null) {
      fmt.write(" implements ");
      // A non-null interfaces array must hold at least one name; the rest follow separated by
      // commas.
      fmt.write(interfaces[0]);
      for (int i=1; i < interfaces.length; i++) {
        fmt.write(", " +interfaces[i]);
	}
      }
    fmt.write(" {");
    fmt.writeln("\n",1);
    return ;
    }

  //---------------------------------------------------------------------------

  protected boolean hasModifDataId( ColumnDescriptor[] cols) {
    boolean hasId = false;
    int i=0;

    // Stops at the first column that is both an id column and modifiable; true if any column is.
    for ( ;i < cols.length && !hasId; i++)
      hasId = cols[i].isDataId() && cols[i].isModifiable();

    return hasId;
    }

  //---------------------------------------------------------------------------
  private String commBlock(String str) {
    String line = "//----------------------------------------------------------------";
    // Returns a dashed line, the text as a line comment and a second dashed line.
    return line + "\n// " + str + "\n" + line;
    }

  //---------------------------------------------------------------------------
  private boolean hasBigDecimal() {
    boolean has = false;
    int i=0;
    while (i < cols.length && ! has) {
      // The attribute type text must equal "BigDecimal" exactly.
      has = cols[i].getAttrType().equals("BigDecimal");
      i++;
      }
    return has;
  	}

  //---------------------------------------------------------------------------
  private String modifDataIdFlags(String flags) {
    // The flags of the modifiable id columns only, in their order, as the generator's list of
    // modifiable id columns holds them.
    String list = "";
    // flags "obj.modified" with diIndex 2 and columns 0 and 2 modifiable give "new boolean[]
    // {obj.modified[0], obj.modified[2]}"; none modifiable give "new boolean[] {}".
    for (int i=0; i <= diIndex; i++) {
      if (cols[i].isModifiable()) {
        list += (list.length() == 0 ? "" : ", ") + flags + "[" + i + "]";
        }
      }
    return "new boolean[] {" + list + "}";
    }

  //---------------------------------------------------------------------------
  private boolean diOnly() {
    // True when every column is an id column; without a data id it is false unless there are no
    // columns.
    return diIndex == cols.length -1;
    }
  //---------------------------------------------------------------------------
  // constructors and initialization
  //---------------------------------------------------------------------------

  public DCGenerator(
  	   String[] tblnames, 
  	   String[] aliases, 
  	   String clname, 
  	   String[] dbfields, 
  	   String[] attrnames, 
  	   int[][] sqltypes, 
  	   boolean[] nullables, 
  	   boolean[] dataIdFlags, 
  	   String sqlLink) {
    super();
    tbl = new TableDescriptor(tblnames,aliases,sqlLink);
    // The class descriptor is created with false and with the has-data-id switch set when
    // dataIdFlags is given.
    cl = new ClassDescriptor(clname,false, dataIdFlags != null);
    if (dataIdFlags != null) {
      // The first dataIdFlags.length columns become id columns; two flags give diIndex 1.
      diIndex = dataIdFlags.length -1;
    } else {
      diIndex = -1;
    }
    // attrnames sets the column count. dbfields, sqltypes and nullables need at least as many
    // entries, and dataIdFlags must not be longer.
    cols = new ColumnDescriptor[attrnames.length];
    for (int i=0; i<attrnames.length; i++) {
      // Id columns get true and their dataIdFlags entry as the last two arguments; the others get
      // false, false.
      if (i <= diIndex) {
        cols[i] = new ColumnDescriptor(dbfields[i],attrnames[i],
        				sqltypes[i],nullables[i],true, dataIdFlags[i]);
      } else {
        cols[i] = new ColumnDescriptor(dbfields[i],attrnames[i],sqltypes[i],nullables[i],false, false);
        }
      }
    }

    //---------------------------------------------------------------------------

    public DCGenerator(
         String[] tblnames,
         String[] aliases,
         String clname,
         String[] dbfields,
                        String[] attrnames,
                        String[] dataTypes,

         boolean[] nullables,
         boolean[] dataIdFlags,
         String sqlLink
                    ) {

                      // Same setup as the first constructor, but each column's type is given by
                      // dataTypes instead of sqltypes.
                      super();
                      tbl = new TableDescriptor(tblnames, aliases, sqlLink);

                      cl = new ClassDescriptor(clname,false, dataIdFlags != null);
                      if (dataIdFlags != null) {
                        diIndex = dataIdFlags.length -1;
                      } else {
                        diIndex = -1;
                      }
                      cols = new ColumnDescriptor[attrnames.length];
                      for (int i=0; i<attrnames.length; i++) {
                        if (i <= diIndex) {
                          cols[i] = new ColumnDescriptor(dbfields[i],attrnames[i],
                                                          dataTypes[i],nullables[i],true, dataIdFlags[i]);
                        } else {
                          cols[i] = new ColumnDescriptor(dbfields[i],attrnames[i],dataTypes[i],nullables[i],false, false);
                        }
                      }
                    }

                    //---------------------------------------------------------------------------


  }
