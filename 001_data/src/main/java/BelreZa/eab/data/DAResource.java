/*
 * Collects the message strings used as DAException ids, so a thrower writes new
 * DAException(DAResource.CURSOR_NOT_OPEN) and a handler can test getId() with equals against the
 * same constant. Because the strings are plain English, the id also reads as a message.
 */
package BelreZa.eab.data;

public class DAResource {
    
    public final static String DA_EXC_OCCURRED = "Data access exception occurred";
    public final static String CONNECT_FAILED = "Connect failed";
    public final static String DISCONNECT_FAILED = "Disconnect failed";
    public final static String EXECUTESQL_FAILED = "Execute sql failed";
    public final static String COMMIT_FAILED = "Commit failed";
    public final static String ROLLBACK_FAILED = "Rollback failed";
    public final static String SET_READONLY_FAILED = "Set readonly failed";
    public final static String SET_AUTOCOMMIT_FAILED = "Set autocommit failed";
    public final static String SET_TRANS_ISOL_FAILED = "Set transaction isolation failed";
    /**
     * DAManager throws this from append, fetchNextInto and fill when getCurrentDatastore() returns
     * null, before any cursor check.
     */
    public final static String NO_CONNECT_EXIST = "No connection exist";
    /**
     * DAManager.cancel wraps the SQLException from Statement.cancel under this id.
     */
    public final static String CANCEL_FAILED = "Cancel failed";
    public final static String NO_URL_SET = "No url set";
    public final static String PROPERTIES_NULL = "Properties null";
    public final static String NO_SUITABLE_DRIVER = "No suitable driver";
    public final static String SELECT_FAILED = "Select failed";
    public final static String OPEN_FAILED = "Open failed";
    public final static String REOPEN_FAILED = "Reopen failed";
    public final static String REOPEN_STMT_CLOSED = "Reopen stmt closed";
    public final static String CLOSE_FAILED = "Close failed";
    /**
     * The same DAManager methods throw this when the open flag is false; it is tested after the
     * datastore check, so a missing datastore is reported first.
     */
    public final static String CURSOR_NOT_OPEN = "Cursor not open";
    public final static String FETCH_FAILED = "Fetch failed";
    /**
     * This and the next id are thrown on every call by the base deleteFetched and updateFetched.
     */
    public final static String DEL_FETCHED_NOT_IMPL = "deleteFetched not implemented";
    public final static String UPD_FETCHED_NOT_IMPL = "updateFetched not implemented";
    public final static String FILL_FAILED = "Fill failed";
    public final static String OBJ_IS_BUSY = "Object is busy";
    public final static String ROW_NOT_FETCHED = "Row not fetched";
    public final static String METHOD_FAILED = "Method failed";
    public final static String CANT_SET_DATAID_NULL = "Can't set DataId null";
    public final static String METHOD_AFFCTD_MULTROWS = "Method affected multiple rows";
    public final static String METHOD_AFFCTD_NOROWS = "Method affected no rows";
    public final static String METHOD_NO_RESULTS = "Method has no results";

    /**
     * append pairs this id with its own signature string as the property and keeps the
     * SQLException.
     */
    public final static String ERROR_IN_METHOD = "Error in method";

    public final static String FILE_OPEN_FAILED = "File open failed";
    /**
     * DAIOStream.getFromLob uses this id with its signature as property and attaches the
     * IOException through initCause, since the SQLException slot cannot hold it.
     */
    public final static String READ_ERROR = "Read error";

    public final static String INVALID_VALUE = "Invalid value";
    public final static String COLUMN_NOT_NULLABLE = "Column is not nullable";
    public final static String INVALID_LENGTH = "Invalid length";
    public final static String NO_CHANGES_MADE = "No changes made";
    public final static String NO_PREPARED_STATEMENT = "No prepared statement";
    /**
     * DAManager.prepareOpen throws this on every call.
     */
    public final static String PREP_OPEN_NOT_IMPL = "prepareOpen is not implemented";
    public final static String PREP_OPEN_FAILED = "prepareOpen failed";

}
