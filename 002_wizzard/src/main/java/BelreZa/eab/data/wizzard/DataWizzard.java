/*
 * Command-line entry point for the generator. It reads a properties file, splits each
 * whitespace-separated list into a parallel array and checks the array lengths against each other.
 * It then hands everything to DCGenerator, which writes into the target directory. parseCfgFile
 * must finish before the generator is built, because it fills the fields passed to it.
 */
package BelreZa.eab.data.wizzard;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

public class DataWizzard  {
  
  /**
   * Selector codes telling the fill methods which array field to allocate and fill.
   */
  private static final int TABLE_NAMES    = 1
                ,TABLE_ALIASES = 2
                ,COL_NAMES     = 3
                ,FIELD_NAMES   = 4
                ,NULLABLES     = 5
                ,DATA_IDS      = 6
                ,DATA_TYPES    = 7
                ;
  
  /**
   * Column arrays hold one entry per column, in the same order; table names and aliases hold one
   * entry per table.
   */
  private String[] tableNames
                  ,tableAliases
                  ,colNames
                  ,fieldNames
                  ,dataTypes;
    private String baseName;
    
  private boolean[] nullable;    
  private boolean[] dataIds;
  
  private String sqlLink;
  private String outDir;
  private boolean isReadOnly;
  
  
  /**
   * I/O failures are printed and swallowed; parameter-file errors arrive as IOException too, so
   * they are printed the same way, while runtime exceptions propagate.
   */
  public void run(String aCfgFileName) {
    try {
      // The stream is closed as soon as parsing ends, before generation starts.
      try ( InputStream in = new FileInputStream( aCfgFileName ) ) { parseCfgFile( in ); }
      
      DCGenerator dcg = new DCGenerator( tableNames, tableAliases, baseName
                 , colNames, fieldNames, dataTypes, nullable, dataIds, sqlLink );
      dcg.setReadOnly ( isReadOnly );
      // Now start the generator
      //
      dcg.generate ( outDir );
      
    } catch (IOException e) {
      System.out.println("I/O error:");
      e.printStackTrace( System.out );
    }
  }
  
  public static void main(String[] args) {
    
  if ( args.length < 1 ) { System.out.println( "USAGE: java BelreZa.eab.data.wizzard.DataWizzard paramFileName" );
      return;
      }

    (new DataWizzard()).run( args[0] );
  }
   

  protected void parseCfgFile( InputStream anInStream) throws IOException {
    Properties props = new Properties();
    props.load( anInStream );
    String value = null;
    
    // Without TARGET_DIR the output goes to the current directory, "." plus the platform
    // separator.
    outDir = props.getProperty( "TARGET_DIR" , "." + System.getProperty("file.separator") );

    String flag= props.getProperty( "IS_READ_ONLY", "false" );
    
    // "true", "T" and "1" count as true; "yes" or "0" count as false.
    if ( flag.startsWith("T") || flag.startsWith("t") || flag.trim().equals("1") )
      isReadOnly = true;
    else
      isReadOnly = false;
      
    value  = props.getProperty( "TABLE_NAMES" );
    
    if ( value == null ) throw new IOException("Param file format: Table names missed");
    
    fillStringArray( TABLE_NAMES, value );
    
    value  = props.getProperty( "TABLE_ALIASES" );
    
    // Aliases are optional and passed on as null when absent.
    if ( value == null ) tableAliases = null;
    else {
      fillStringArray( TABLE_ALIASES, value );
      if (tableAliases.length != tableNames.length)
    throw new IOException("Param file format: Table names array and table aliases array has different length.");
    }
    
    value  = props.getProperty( "COL_NAMES" );
    
    if ( value == null ) throw new IOException("Param file format: Col names missed");
    
    fillStringArray( COL_NAMES, value );
    
    value  = props.getProperty( "FIELD_NAMES" );
    
    // Without FIELD_NAMES the field array is the column array itself, one shared reference.
    if ( value == null ) fieldNames = colNames;
    else {
      fillStringArray( FIELD_NAMES, value );
      if (fieldNames.length != colNames.length)
        throw new IOException("Param file format: Col names array and field names array has different length.");
    }
    
    value  = props.getProperty( "NULLABLES" );
    
    if ( value == null ) throw new IOException("Param file format: Nullables missed");
    
    fillBooleanArray( NULLABLES, value );
    
    if ( nullable.length != fieldNames.length )
        throw new IOException("Param file format: Col names array and nullables array has different length.");
    
    value  = props.getProperty( "DATA_IDS" );
    
    // DATA_IDS is optional and may be shorter than the field list but not longer.
    if ( value != null ) {
      fillBooleanArray( DATA_IDS, value );
      
      if ( dataIds.length > fieldNames.length )
        throw new IOException("Param file format: data id array is greater than field names array.");
    } 
    
    value  = props.getProperty( "DATA_TYPES" );
    
    if ( value == null ) throw new IOException("Param file format: Data types missed");
    
    fillStringArray( DATA_TYPES, value );
    
    if ( dataTypes.length != fieldNames.length )
        throw new IOException("Param file format: Col names array and data types array has different length.");
    
    
    baseName  = props.getProperty( "BASE_NAME" );
    
    if ( baseName == null ) throw new IOException("Param file format: Base name missed");
    
    // SQLLINK defaults to the empty string.
    sqlLink = props.getProperty( "SQLLINK", "" );

  }
  
  private void fillBooleanArray(int aCase, String aString ) {
    boolean[] bools;
    StringTokenizer tokens = new StringTokenizer( aString );
    
    boolean isBool = true;
    
    int k = 0;
    
    // Any code other than NULLABLES fills dataIds; the array is sized by token count, so "T f 1 0"
    // gives true, false, true, false.
    if ( aCase == NULLABLES  ) { 
      nullable = new boolean[ tokens.countTokens() ]; 
      bools=nullable; 
    } else {  
      dataIds = new boolean[ tokens.countTokens() ]; 
      bools=dataIds;
    }
    
    while( tokens.hasMoreTokens() ) {
      
      aString = tokens.nextToken();
      
      // Tokens are split on whitespace, so each is already trimmed; a token must start with T or t
      // or be exactly "1".
      isBool = aString.startsWith("T") 
                || aString.startsWith("t") || aString.trim().equals("1");
       
      if ( isBool == true )
        bools[k++] = true;
      else  
        bools[k++] = false;
    }
  }
  
  /**
   * Splits on whitespace with StringTokenizer's default delimiters, so no single name or data type
   * may contain a space.
   */
  private void fillStringArray(int aCase, String aString ) {
    StringTokenizer tokens = new StringTokenizer( aString );
    
    String[] strings = null;
    
    int k = 0;
    
    if ( aCase == TABLE_NAMES  ) {
      tableNames  = new String[ tokens.countTokens() ]; 
      strings=tableNames; 
    } else if ( aCase == TABLE_ALIASES ) {
    tableAliases  = new String[ tokens.countTokens() ]; 
    strings=tableAliases;
    } else if ( aCase == COL_NAMES ) {
      colNames  = new String[ tokens.countTokens() ]; 
      strings=colNames; 
    } else if ( aCase == FIELD_NAMES ) {
        fieldNames  = new String[ tokens.countTokens() ]; 
        strings=fieldNames; 
    } else {
          // The final branch serves DATA_TYPES and any other code.
          dataTypes   = new String[ tokens.countTokens() ]; 
        strings=dataTypes;
    }

    
    // k stays within bounds because the array was sized with countTokens before any token was
    // taken.
    while( tokens.hasMoreTokens() )
      strings[ k++ ] = tokens.nextToken();
  }
  
  
}
