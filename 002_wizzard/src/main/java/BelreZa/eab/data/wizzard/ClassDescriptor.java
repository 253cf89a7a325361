/*
 * Holds the naming settings for one generated data class. A dotted name is split into its last
 * segment, the base name, and everything before that, the package. Related class names are derived
 * by adding fixed prefixes and suffixes to the base name. A read-only flag and a data-id flag
 * travel with the name.
 */
package BelreZa.eab.data.wizzard;

class ClassDescriptor  {
  
  private String baseName;
  private String pkgName;
  private boolean readOnly;
  private boolean dataId = false;
  
  /**
   * With a null name the split is skipped, so base and package names stay null until setBaseName
   * is called; both flags start true.
   */
  ClassDescriptor() { this( null, true, true ); }
  ClassDescriptor(String baseName, boolean readOnly, boolean dataId) {
    if ( baseName != null ) {
      this.baseName = base( baseName );
      this.pkgName  = packName( baseName );
    }
    this.readOnly = readOnly;
    this.dataId = dataId;
  }
  
  /**
   * Unlike the constructor, this does not check for null, so a null name throws a
   * NullPointerException from indexOf.
   */
  void setBaseName(String bName) {
    this . baseName = base( bName );
    this . pkgName  = packName( bName );
  }
  
  void setReadOnly(boolean ro) { readOnly = ro; }
  void setDataId(boolean dId)  { dataId = dId; }
  boolean hasDataId()          { return dataId; }
  
  boolean isReadOnly() { return readOnly; }
  
  String getBaseName() { return baseName; }
  String getPkgName()  { return pkgName;  }
  
  String getDataIdName() { return baseName + "DataId"; }
  String getPOName()     { return baseName; }
  String getPOManagerName()  { return baseName + "Manager"; }
  String getPODatastoreName(){ return "i" + baseName + "Datastore"; }
  String getDataIdManagerName()  { return baseName + "DataIdManager"; }
  String getPOMapName()   { return baseName + "Map"; }
  String getDataIdMapName() { return baseName + "DataIdMap"; }
  
  /**
   * Keeps the text after the last dot, e.g. "a.b.Person" gives "Person"; a name without a dot is
   * returned unchanged.
   */
  private String base( String aPlainName) {
    int endPos = aPlainName.indexOf('.');
    String res = aPlainName;
    if (endPos >= 0) 
      res = res.substring( res.lastIndexOf('.') + 1 );
    return res;
  }
  
  /**
   * Keeps the text before the last dot, e.g. "a.b.Person" gives "a.b"; a name without a dot gives
   * null, meaning no package.
   */
  private String packName(String string) {
    String res = null;
    
    if ( string.indexOf('.') >= 0 )
      res = string.substring( 0, string.lastIndexOf('.') );
    return res;
  }
  
    
}
