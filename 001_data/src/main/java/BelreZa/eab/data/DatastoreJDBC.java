package BelreZa.eab.data;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * This class provides access for any type of DBMS that has a JDBC driver
 */

public class DatastoreJDBC implements Serializable, OnThreadActionExecutor {
// instance attributes

	private String _drvName; // the driver name ownership: both
	private Properties _connProp; // properties to be used to connect to the database ownership: both
	private Connection _conn; // the native connection to the database ownership: this
	private static DatastoreJDBC _appDatastore; // default application DatastoreJDBC
	/**
	 * Replaced on each queued call. Until the first call is queued, _onBackground() returns false.
	 */
	private OnThreadActionDispatcher _disp; // handles dispatching of actions that need to happen on a background thread
	private boolean _isBusy; // indicates whether an asynchronous call is being processed
	private boolean _isAsync; // indicates whether new calls should be asynchronous
	private String _url; // connection url ownership: both

	/**
	 * Holds the statement most recently created by executeSQL, so cancel() can reach it.
	 */
	private Statement _stmt; // statement used for performing SQL operations
// public and related data members

	public static final int TRANSACTION_NONE             = Connection.TRANSACTION_NONE;
	public static final int TRANSACTION_READ_UNCOMMITTED = Connection.
			TRANSACTION_READ_UNCOMMITTED;
	public static final int TRANSACTION_READ_COMMITTED   = Connection.
			TRANSACTION_READ_COMMITTED;
	public static final int TRANSACTION_REPEATABLE_READ  = Connection.
			TRANSACTION_REPEATABLE_READ;
	public static final int TRANSACTION_SERIALIZABLE     = Connection.
			TRANSACTION_SERIALIZABLE;

	/**
	 * -1 lies outside the range of the Connection isolation constants, so it can mark a level that
	 * was never chosen.
	 */
	public static final int TRANSACTION_NOT_SET          = -1;

/**
 * the connect support - events
 */
protected transient ConnectionSupport _connectSupport;
/**
 * Creates a new instance of this class with null url and null connection properties
 */
public DatastoreJDBC() {
	this(null, null);
	}
/**
 * Creates a new instance of this class with the specified url and null connection properties
 *
 * @param   url   the url to use to connect to the database
 */
public DatastoreJDBC(String url) {
	this(url, null);
	}
/**
 * Creates a new instance of this class using the specified url and connection properties
 *
 * @param   url   the url to use to connect to the database
 * @param   prop   the connection properties to use to connect to the database
 */
public DatastoreJDBC(String url, Properties prop) {
/**
 * set instance attributes
 */
	_url = url;
	_connProp = prop;
	_isAsync = false;
	_isBusy = false;

	_connectSupport = new ConnectionSupport(this);

	// The first instance built becomes the application default. Later instances leave it
	// unchanged.
	if (_appDatastore == null) {
		setAsApplicationDatastore();
	}
	}
/**
 * Executes the specified action using the specified arguments (code must be kept
 *   in sync with the <code>_putOnBackgroundThread</code> methods listed below)
 *
 * @param   action   the action to execute
 * @param   args   the arguments to apply to the specified action
 *
 * @exception   Exception   thrown if any problem occurs during execution
 */
public void _executeAction(String action, Object[] args) throws Exception {
	// Each action string must match the text passed to _putOnBackgroundThread exactly. An unknown
	// string is ignored without error.
	if (action.equals("cancel()")) { // cancel()
		cancel();
		}
	else if (action.equals("commit()")) { // commit()
		commit();
		}
	else if (action.equals("connect()")) { // connect()
		connect();
		}
	else if (action.equals("connect(String,String)")) { // connect(String,String)
		connect((String)args[0], (String)args[1]);
		}
	else if (action.equals("disconnect()")) { // disconnect()
		disconnect();
		}
	else if (action.equals("executeSQL(String)")) { // executeSQL(String)
		executeSQL((String)args[0]);
		}
	else if (action.equals("rollback()")) { // rollback()
		rollback();
		}
	}
/**
 * Handles the specified exception
 *
 * @param   ex   the exception to handle
 */
public void _handleException(Exception ex) {
	// Errors are printed as a stack trace on standard error and reported to the connection
	// listeners, with the exception as the event parameter.
	ex.printStackTrace(System.err);
	_connectSupport.fireExceptionOccurred(ex);
	}
/**
 * Adds the specified listener to the list of listerneres to be notifed
 *   whenever an action is performed on this DatastoreJDBC
 *
 * @param   cl   the connection listener to add
 */
public void addConnectionListener(ConnectionListener cl) {
	_connectSupport.addConnectionListener(cl);
	}
/**
 * Attempts the cancel a currently executing SQL statement
 *
 * @exception   DAException   thrown if an error occurs while cancelling the
 *    execution of an SQL statement
 */
public void cancel() throws DAException
{
  // Acts only on the calling thread in asynchronous mode. On the background thread, or in
  // synchronous mode, the call does nothing. Busy is cleared even when the cancel fails.
  if (!_onBackground() && isAsynchronous())
    if (this.isBusy() && _stmt != null) 
	{
      try
	  {
        _stmt.cancel(); 
		this._connectSupport.fireCancelled(); 
      } 
	  catch (SQLException sqex) 
	  {
      	throw new DAException(DAResource.CANCEL_FAILED, sqex);
      }	 
	  finally
	  {
        this._setBusy(false);
      } 
    } 
}
/**
 * Commits all outstanding transactions on the current connection
 *
 * @exception   DAException   thrown if an error occurs while committing
 *    outstanding transactions on the current connection
 */
public void commit() throws DAException
{
  // Runs inline on the background thread or in synchronous mode. Otherwise the call is queued
  // under the same action name and returns at once.
  if (_onBackground() || !isAsynchronous()) 
  {
    try
	{
      if (isConnected() == false)
	  {
        throw new DAException(DAResource.NO_CONNECT_EXIST);
      }

      _conn.commit();
      this._connectSupport.fireCommitted();
    }
	catch (SQLException sqex) 
	{
      throw new DAException(DAResource.COMMIT_FAILED, sqex);
    } 
	finally 
	{
      this._setBusy(false);
    }
  }
  else
  {
  	this._putOnBackgroundThread("commit()", new Object[0]);
  }
}
/**
 * Connects this object to the datastore using the url and the connection proterties
 * of this object
 *
 * @exception   DAException   thrown if an error occurs while creating the
 *    connection using the connection's url and connection properties
 * @exception   ClassNotFoundException   thrown if an error occurs while creating the
 *    connection using the connection's url and connection properties
 */
public void connect() throws DAException, ClassNotFoundException {
	if (_onBackground() || !isAsynchronous()) {
// disconnect this connection first
		try {
			if (isConnected()) {
				// Closing first fires a disconnected event. On the background thread this nested
				// call also runs inline, because _onBackground() still holds.
				disconnect();
			}

// now try to setup the connection
			_loadDriver();
			_conn = DriverManager.getConnection(_url, _connProp);
			this._connectSupport.fireConnected("connect()"); 
		}
		catch (SQLException sqex) {
			throw new DAException(DAResource.CONNECT_FAILED, sqex);
		}
		finally {
			// Busy is cleared on success and failure alike, ending the busy state set when the
			// call was queued.
			this._setBusy(false); // change to not busy state
		}
	}
	else { // put on background thread
		_putOnBackgroundThread("connect()", new Object[0]);
	}
}
/**
 * Connects this object to the datastore using the url, userid, and password of this object
 *
 * @param   userid   the connection user id
 * @param   password   the password of the connection user id
 *
 * @exception   DAException   thrown if an error occurs while creating the
 *    connection using the connection's url and connection properties
 * @exception   ClassNotFoundException   thrown if an error occurs while creating the
 *    connection using the connection's url and connection properties
 */
public void connect(String userid, String password) throws DAException, ClassNotFoundException {
	if (_onBackground() || !isAsynchronous()) {
// disconnect this connection first
		try {
			if (isConnected()) {
				disconnect();
			}

// now try to setup the connection
			_loadDriver();
			// This overload ignores the connection properties and uses only the url, user and
			// password.
			_conn = DriverManager.getConnection(_url, userid, password);
			this._connectSupport.fireConnected("connect(String,String)"); 
		}
		catch (SQLException sqex) {
			throw new DAException(DAResource.CONNECT_FAILED, sqex);
		}
		finally {
			this._setBusy(false); // change to not busy state
		}
	}
	else { // put on background thread
		_putOnBackgroundThread("connect(String,String)", new Object[] { userid, password });
	}
}
/**
 * Disconnects this connection
 *
 * @exception   DAException   thrown if an error occurs while disconnecting
 *    the connection
 */
public void disconnect() throws DAException
{
  if (_onBackground() || !isAsynchronous()) 
  {
    try
	{
      // Without a connection nothing is closed, but listeners are still told of a disconnect.
      if (isConnected())
	  { // sanity check
        _conn.close();
  		_conn = null;
      }
		
      this._connectSupport.fireDisconnected(); // notify listeners of disconnect

    }
	catch (SQLException sqex)
	{
      throw new DAException(DAResource.DISCONNECT_FAILED, sqex);
    }
	finally
	{
      this._setBusy(false); // indicate not busy state
    } 
  }
  else
  { // put on background thread
    this._putOnBackgroundThread("disconnect()", new Object[0]);
  }
}
/**
 * Executes the specified sql statement as an execute sql statement
 *
 * @param   statement   the SQL statement to execute
 *
 * @exception   DAException   thrown if an error occurs while executing the SQL
 *    statement
 */
public void executeSQL(String statement) throws DAException {
	if (_onBackground() || !isAsynchronous()) {
		try {
			if (isConnected() == false) {
				throw new DAException(DAResource.NO_CONNECT_EXIST);
			}

			// A new statement is created on every call and replaces the one cancel() would target.
			// It is closed once it has run.
			_stmt = _conn.createStatement();
			try {
				_stmt.execute(statement);
			}
			finally {
				_stmt.close();
			}
			this._connectSupport.fireExecutedSQL();
		}
		catch (SQLException sqex) {
			throw new DAException(DAResource.EXECUTESQL_FAILED, sqex);
		}
		finally {
			this._setBusy(false);
		}
	}
	else { // put on background thread
		_putOnBackgroundThread("executeSQL(String)", new Object[] { statement });
	}
}
/**
 * Finalizes the resources used by this object
 */
public void finalize() {
	try {
		// isConnected() is checked first, so _conn is never null when isClosed() runs. Close
		// errors are ignored.
		if (isConnected() == false || _conn.isClosed()) { // no case where conn is null
			return;
		}

		_conn.close();
	}
	catch (SQLException sqex) {}
	}
/**
 * Gets the default datastore application wide
 *
 * @return   the application wide default DatastoreJDBC, can be null
 */
public static DatastoreJDBC getApplicationDatastore() {
	return _appDatastore;
	}
/**
 * Gets the database connection of this connection
 *
 * @return   the native connection for this JDBC connection
 */
public Connection getConnection() {
	return _conn;
	}
/**
 * Sets the connection for use in this JDBC connection, any existing connection
 * is first closed and its set to the given connection
 *
 * @param   conn   the new connection to use
 */
public void setConnection(Connection conn) {
	// The old connection is closed without notifying listeners, and close errors are ignored. The
	// new connection is stored even if closing failed.
	try {
		if (isConnected()) {
			_conn.close();
		}
	}
	catch (SQLException sqex) {}

	_conn = conn;
	}
/**
 * Gets the currently set driver
 *
 * @return   a string that contains the name of the currently set driver
 */
public String getDriver() {
	return _drvName;
	}
/**
 * Gets the connection properties used to connect to the database
 *
 * @return   the connection properties
 */
public Properties getProperties() {
	return _connProp;
	}
/**
 * Gets the transaction isolation level of the current connection
 *
 * @return   the transaction isolation level of the current connection
 *
 * @exception   DAException   thrown if an error occurs while determining the
 *    transaction isolations level of the existing connection
 */
public int getTransactionIsolation() throws DAException {
	if (isConnected() == false) {
		throw new DAException(DAResource.NO_CONNECT_EXIST);
	}

	try {
		return _conn.getTransactionIsolation();
	}
	catch (SQLException sqex) {
		throw new DAException(DAResource.METHOD_FAILED, "getTransactionIsolation()", sqex);
	}
	}
/**
 * Gets the URL of this datastore
 *
 * @return   the URL of this datastore
 */
public String getURL() {
	return _url;
	}
/**
 * Indicates the asynchronous capability of this datastore
 *
 * @return   true if this connection is asynchronous and false if this connection
 *   is synchronous
 */
public boolean isAsynchronous() {
	return _isAsync;
	}
/**
 * Indicates whether the current connection is set in auto commit mode
 *
 * @return   true if the current connection is set in auto commit mode and false
 *   if the current connection in not in auto commit mode
 *
 * @exception   DAException   thrown if a DBMS error occurs while determining
 *   the auto commit mode of this connection
 */
public boolean isAutoCommit() throws DAException {
	if (isConnected() == false) {
		throw new DAException(DAResource.NO_CONNECT_EXIST);
	}

	try {
		return _conn.getAutoCommit();
	}
	catch (SQLException sqex) {
		throw new DAException(DAResource.METHOD_FAILED, "isAutoCommit()", sqex);
	}
	}
/**
 * Indicates whether this connection is busy
 *
 * @return   true if the connection is busy and false if the connection is not busy
 */
public boolean isBusy() {
	return _isBusy;
	}
/**
 * Indicates whether the connection is valid and assigned
 *
 * @return   true if the connection is valid and assigned and false if the connection
 *   is not valid or assigned
 */
public boolean isConnected() {
	// Only the reference is checked, so a connection closed elsewhere still counts as connected.
	if (_conn == null) {
		return false;
	}

	return true;
	}
/**
 * Indicates whether the current connection in set in read only mode
 *
 * @return   true if the current connection in set in read only mode and false
 *   if the current connection is not in read only mode
 *
 * @exception   DAException   thrown if a DBMS error occurs while determining
 *   the read only mode of this connection
 */
public boolean isReadOnly() throws DAException {
	if (isConnected() == false) {
		throw new DAException(DAResource.NO_CONNECT_EXIST);
	}

	try {
		return _conn.isReadOnly();
	}
	catch (SQLException sqex) {
		throw new DAException(DAResource.METHOD_FAILED, "isReadOnly()", sqex);
	}
	}
/**
 * Removes the specified connection listener from the list of connection listeners
 *
 * @param   cl   the connection listener to remove
 */
public void removeConnectionListener(ConnectionListener cl) {
	_connectSupport.removeConnectionListener(cl);
	}
/**
 * Attempts to rollback any outstanding transactions on the current connection
 *
 * @exception   DAException   thrown if an error occurs while rolling back outstanding
 *    transactions on the current connection
 */
public void rollback() throws DAException
{
	if (_onBackground() || !isAsynchronous()) 
	{
	  try
	  {
		if (isConnected() == false)
		{
		  throw new DAException(DAResource.NO_CONNECT_EXIST);
		}

		_conn.rollback();
		this._connectSupport.fireRolledback();
	  }
	  catch (SQLException sqex) 
	  {
		 throw new DAException(DAResource.ROLLBACK_FAILED, sqex);
	  }
	  finally
	  {
		this._setBusy(false);
	  } 
	}
	else
	{
		this._putOnBackgroundThread("rollback()", new Object[0]);
	}
}
/**
 * Sets the default application datastore
 *
 * @param   ds   the datastore to set
 */
public static void setApplicationDatastore(DatastoreJDBC ds) {
	_appDatastore = ds;
	}
/**
 * Set this DatastoreJDBC as the application default DatastoreJDBC
 */
public void setAsApplicationDatastore() {
	setApplicationDatastore(this);
	}
/**
 * Sets new method calls on this DatastoreJDBC as asynchronous methods
 *
 * @param   async   true if calls should be asynchronous and false if calls should not
 *   be asynchronous
 */
public void setAsynchronous(boolean async) {
	_isAsync = async;
	}
/**
 * Defines the auto commit mode of the current connection
 *
 * @param   isAuto   true if the default commit mode of the connection should
 *   be auto commit and false if the default commit mode should not be auto commit
 *
 * @exception   DAException   thrown if a DBMS error occurs while setting
 *   the auto commit mode of this connection
 */
public void setAutoCommit(boolean isAuto) throws DAException {
	if (isConnected() == false) {
		throw new DAException(DAResource.NO_CONNECT_EXIST);
	}

	try {
		_conn.setAutoCommit(isAuto);
	}
	catch (SQLException sqex) {
		throw new DAException(DAResource.METHOD_FAILED, "setAutoCommit(boolean)", sqex);
	}
	}
/**
 * Sets the driver to use for this connection
 *
 * @param   driver   the driver to use for this connection
 */
public void setDriver(String driver) {
	_drvName = driver;
	}
/**
 * Sets the connection properties of this connection
 *
 * @param   props   the connection properties of this connection
 */
public void setProperties(Properties props) {
	_connProp = props;
	}
/**
 * Sets the read only mode of the current connection
 *
 * @param   isRO   true if the default commit mode of the connection should
 *   be read only and false if the default commit mode should not be read only
 *
 * @exception   DAException   thrown if a DBMS error occurs while setting
 *   the read only mode of this connection
 */
public void setReadOnly(boolean isRO) throws DAException {
	if (isConnected() == false) {
		throw new DAException(DAResource.NO_CONNECT_EXIST);
	}

	try {
		_conn.setReadOnly(isRO);
	}
	catch (SQLException sqex) {
		throw new DAException(DAResource.METHOD_FAILED, "setReadOnly(boolean)", sqex);
	}
	}
/**
 * Sets the transaction isolation level of the existing connection
 *
 * @param   isolation   the transaction isolation level for the existing
 *    transctions
 *
 * @exception   DAException   thrown if a DBMS error is encountered while
 *    setting the transaction isolation level of this connection
 */
public void setTransactionIsolation(int isolation) throws DAException {
	if (isConnected() == false) {
		throw new DAException(DAResource.NO_CONNECT_EXIST);
	}

	try {
		_conn.setTransactionIsolation(isolation);
	}
	catch (SQLException sqex) {
		throw new DAException(DAResource.METHOD_FAILED, "setTransactionIsolation(int)", sqex);
	}
	}
/**
 * Sets the URL to use to connect to the conterpart database
 *
 * @param   url   the URL to use to connect to the conterpart database
 */
public void setURL(String url) {
	_url = url;
	}
/**
 * Gets a string representation of this class
 *
 * @return   string containing representation of this class
 */
public String toString() {
	return "DatastoreJDBC: url= "+(_url != null ? _url : "")+"\ndriver= "+(_drvName != null ? _drvName : "")+
							"\nisConnected = "+(isConnected() ? "true" : "false");
	}
/**
 * Loads the driver used to perform DBMS access functions. Without a driver name nothing
 * is loaded, and DriverManager finds the driver of the url among those it knows.
 *
 * @exception   ClassNotFoundException   thrown if the name specified as the driver
 *    is not found
 */
protected void _loadDriver() throws ClassNotFoundException {
	if (_drvName != null) {
		Class.forName(_drvName);
	}
	}
/**
 * Checks if the current thread is supposed to be executing on the background
 * thread of this context
 *
 * @return   true if the current thread is supposed to be executed on the background
 *   thread of this context
 */
protected boolean _onBackground() {
	if (_disp != null) {
		return _disp.onBackground();
	}

	return false;
	}
/**
 * Sets up the specified action and the specified array of arguments to be able to
 * be executed on a secondary background thread
 *
 * @param   action   the action to execute
 * @param   args   the arguments to pass to the executed action
 */
protected void _putOnBackgroundThread(String action, Object[] args) {
	// Busy is set before the dispatcher is built, and each operation's finally block clears it.
	this._setBusy(true);
	_disp = new OnThreadActionDispatcher(this, action, args);
	}
/**
 * Sets the current connection busy state to the specified busy state
 *
 * @param   busy   true if the connection should not process the current connection
 *   and false if the connection should process the current connection
 */
protected void _setBusy(boolean busy) {
	_isBusy = busy;
	}
}
