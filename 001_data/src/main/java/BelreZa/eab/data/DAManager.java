package BelreZa.eab.data;

import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * This class is used to manage and access multiple objects stored in a database
 * table.
 *
 * Instances of a concrete subclass of DAManager maintain a set of multiple data
 * access objects. In many respects a DAManager instance is similar to a
 * buffered JDBC cursor.
 *
 * Method setAsynchronous(boolean) executes operations of the Manager on a
 * background thread. If a developer prefers to maintain synchronous operation,
 * simply set setAsynchronous(false).
 */
public abstract class DAManager implements OnThreadActionExecutor {
    /** The physical JDBC datastore. */
    private DatastoreJDBC _objDatastore;

    /** The action dispatcher used for on background operations. */
    private OnThreadActionDispatcher _disp;

    /**
     * Set by _putOnBackgroundThread and cleared in the finally block of each operation, whether it
     * succeeds or fails.
     */
    private boolean _isBusy;

    private boolean _isAsync;

    private boolean _isOpen;

    private boolean _isFetched;

    private boolean _isAfterLast;

    private int _maxRows;

    /**
     * Passed to Statement.setQueryTimeout, which counts seconds; zero or less leaves the driver
     * default.
     */
    private int _qryTime;

    /** The internal stream statment. */
    protected transient PreparedStatement _stmt;

    /** The internal result set. */
    protected transient ResultSet _rs;

    /** An internal map for column mapping between manager and objects. */
    protected transient DAMap _map;

    /** The currently cached object. */
    protected transient DataAccessObject _cachedObject;

    /** The internal collection of objects */
    protected transient Vector _internalSequence;

    /**
     * Transient, so these are null after deserialization and listener calls would fail.
     */
    protected transient DAPropertySupport _changes;
    protected transient ManagerCompleteSupport _managerSupport;

    /**
     * Runs an action that was put on the background thread by calling the
     * method named by pActionName with the given parameters.
     */
    public void _executeAction(String pActionName, Object[] params) throws Exception {
        // Names must match exactly the strings passed to _putOnBackgroundThread; an unknown name
        // is silently ignored. Re-entering the public method on the background thread makes
        // _onBackground true, so it then runs synchronously.
        if (pActionName.equals("append(Vector,int)")) {
            append((java.util.Vector) params[0], ((java.lang.Integer) params[1]).intValue());
        }
        else if (pActionName.equals("close()")) {
            close();
        }
        else if (pActionName.equals("fetchNextInto(DataAccessObject)")) {
            fetchNextInto((DataAccessObject) params[0]);
        }
        else if (pActionName.equals("fill(Vector,int)")) {
            fill((java.util.Vector) params[0], ((java.lang.Integer) params[1]).intValue());
        }
        else if (pActionName.equals("open(String)")) {
            // open is abstract, so the subclass implementation runs here.
            open((java.lang.String) params[0]);
        }
        else if (pActionName.equals("select(String)")) {
            // select is abstract, so the subclass implementation runs here.
            select((java.lang.String) params[0]);
        }

    }

    /**
     * This method handles any exceptions.
     */
    public void _handleException(Exception ex) {
        // The stack trace is printed and the listeners get the exception as the event parameter.
        ex.printStackTrace(System.err);
        _managerSupport.fireExceptionOccurred(ex);
    }

    /**
     * Adds a ManagerCompleteListener.
     */
    public void addManagerCompleteListener(ManagerCompleteListener l) {
        _managerSupport.addManagerCompleteListener(l);
    }

    /**
     * Adds a property change listener to the manager.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _changes.addPropertyChangeListener(l);
    }

    /**
     * Similar to fill(), but appends rows to the internal vector instead.
     *
     * @param pRows
     *            The maximum number of rows returned
     * @return The actual number of rows returned.
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public int append(int pRows) throws DAException {
        return append(_internalSequence, pRows);
    }

    /**
     * Carries out the work for @see append.
     * <P>
     * Appends rows from the open JDBC cursor to the pSeq collection provided.
     * <P>
     * This method appends items to the pSequence... so if you don't want to
     * keep adding to the existing sequence, be sure clear it first!
     *
     * <br>
     * <br>
     * Asynchronous behavior: By default, the append is done synchronously. If
     * you wish to set the method to be executed on a background thread, see
     * setAsynchronous() and the related methods.
     * <P>
     * Manager completion events will be fired when the operation is complete.
     *
     * @param pSeq
     *            The sequence that will receive the rows.
     * @param pRows
     *            The maximum number of rows returned
     * @return The actual number of rows returned.
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public int append(Vector pSeq, int pRows) throws DAException {
        int num = 0;

        // In asynchronous mode this returns 0 at once; the real count is only known when the
        // items-modified event fires.
        if (_onBackground() == false && isAsynchronous()) {
            _putOnBackgroundThread("append(Vector,int)", new Object[]{pSeq, new Integer(pRows)});
            return num;
        }

        try {
            if (getCurrentDatastore() == null) {
                throw new DAException(DAResource.NO_CONNECT_EXIST);
            }
            if (isOpen() == false) {
                throw new DAException(DAResource.CURSOR_NOT_OPEN);
            }

            // Even when no row is appended, the cached object is replaced by a fresh empty
            // element.
            _cachedObject = newElement();

            // The count is tested before next() so the cursor never advances past a row that would
            // not be kept. pRows of zero or less appends nothing, unlike _dbfill.
            while (num < pRows && _rs.next()) {
                // every appended row needs its own object
                if (num > 0)
                    _cachedObject = newElement();
                _map.putResultSetInto(_cachedObject, _rs, false);
                num++;
                pSeq.addElement(_cachedObject);
            }
        }
        catch (SQLException ex) {
            // The property field carries the method signature.
            throw new DAException(DAResource.ERROR_IN_METHOD, "append(Vector,int)", ex);
        }
        finally {
            // Busy is cleared even on failure, but the event below fires only on success.
            _setBusy(false);
        }
        _managerSupport.fireItemsModified();
        return num;
    }

    /**
     * Cancel the current JDBC operation, leaving the previously fetched number
     * of rows available. Only a busy asynchronous operation is cancelled.
     * <P>
     * Manager completion event will be fired when the operation is complete.
     *
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public void cancel() throws DAException {
        // Only a foreground call made while an asynchronous operation is busy cancels. Otherwise
        // this does nothing and fires no event.
        if (_onBackground() == false && isAsynchronous() && isBusy()) {
            try {
                _stmt.cancel();
                // Fired before the finally block, so listeners still see isBusy() as true.
                _managerSupport.fireCancelComplete();
            }
            catch (SQLException ex) {
                throw new DAException(DAResource.CANCEL_FAILED, ex);
            }
            finally {
                _setBusy(false);
            }
        }
    }

    /**
     * Closes the physical JDBC cursor only; the pre-fetched rows are preserved.
     * <P>
     * Asynchronous behavior: By default, the close is done synchronously. If
     * you wish to set the method to be executed on a background thread, see
     * setAsynchronous() and the related methods.
     * <P>
     * Manager completion event will be fired when the operation is complete.
     *
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public void close() throws DAException {
        if (_onBackground() == false && isAsynchronous()) {
            _putOnBackgroundThread("close()", new Object[]{});
            return;
        }

        try {
            // Does nothing when the cursor is not open, but the close event still fires.
            _dbclose();
        }
        catch (SQLException ex) {
            throw new DAException(DAResource.CLOSE_FAILED, ex);
        }
        finally {
            _setBusy(false);
        }

        _managerSupport.fireCloseComplete();
    }

    /**
     * Deletes the data object element at the cursor of the Manager. Not
     * implemented here; always throws.
     *
     * @exception DAException
     *                Always thrown.
     */
    public void deleteFetched() throws DAException {
        throw new DAException(DAResource.DEL_FETCHED_NOT_IMPL);
    }

    /**
     * Prepares an open using a where clause and prepared SQL statement. Not
     * implemented here; always throws.
     *
     * @param pWhere
     *            The prepared cursor where clause.
     * @param iValues
     *            The values for the prepared statement.
     * @param iPrepTypes
     *            The SQL types of the values.
     * @exception DAException
     *                Always thrown.
     */
    public void prepareOpen(String pWhere, Object[] iValues, int[] iPrepTypes) throws DAException {
        throw new DAException(DAResource.PREP_OPEN_NOT_IMPL);
    }

    /**
     * Returns the currently cached DataAccessObject.
     */
    public DataAccessObject elementAsDataAccessObject() {
        return _cachedObject;
    }

    /**
     * Sets the internal DataAccessObject to the element represended by the
     * cursor position of Manager.
     * <P>
     * Asynchronous behavior: By default, the fetch is done synchronously. If
     * you wish to set the method to be executed on a background thread, see
     * setAsynchronous() and the related methods.
     * <P>
     * Manager completion events will be fired when the operation is complete.
     *
     * @return Whether the fetch was successful or not
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public boolean fetchNext() throws DAException {
        // Successive fetches reuse the same cached instance, so a reference kept by a caller
        // changes with every fetch.
        _cachedObject = _cachedObject == null ? newElement() : _cachedObject;
        return fetchNextInto(_cachedObject);
    }

    /**
     * Sets the given DataAccessObject to the element represended by the cursor
     * position of Manager.
     * <P>
     * Asynchronous behavior: By default, the fetch is done synchronously. If
     * you wish to set the method to be executed on a background thread, see
     * setAsynchronous() and the related methods.
     * <P>
     * Manager completion event will be fired when the operation is complete.
     *
     * @param rObj
     *            The DataAccessObject that will receive the data.
     * @return Whether the fetch was successful or not is available by examining
     *         the Manager event result.
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public boolean fetchNextInto(DataAccessObject rObj) throws DAException {
        boolean more = false;
        // In asynchronous mode this returns false at once; the real result arrives as a Boolean in
        // the fetch completion event.
        if (_onBackground() == false && isAsynchronous()) {
            _putOnBackgroundThread("fetchNextInto(DataAccessObject)", new Object[]{rObj});
            return more;
        }

        try {
            if (getCurrentDatastore() == null) {
                throw new DAException(DAResource.NO_CONNECT_EXIST);
            }
            if (isOpen() == false) {
                throw new DAException(DAResource.CURSOR_NOT_OPEN);
            }

            more = _rs.next();

            // When no row remains, rObj keeps its previous contents. The fetched flag is still
            // set, and the after-last flag is not touched.
            if (more)
                _map.putResultSetInto(rObj, _rs, false);

            _setFetched(true);
        }
        catch (SQLException ex) {
            throw new DAException(DAResource.FETCH_FAILED, ex);
        }
        finally {
            _setBusy(false);
        }
        _managerSupport.fireFetchComplete("fetchNextInto(DataAccessObject)", new Boolean(more));
        return more;
    }

    /**
     * Fills the manager's internal vector, @see fill(Vector,int) for details.
     *
     * @param pRows
     *            The maximum number of rows returned
     * @return The actual number of rows returned.
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public int fill(int pRows) throws DAException {
        return fill(_internalSequence, pRows);
    }

    /**
     * Carries out the work for @see fill.
     * <P>
     * This method removes the contents of the sequence and fills it with *new*
     * instances of the object class.
     * <P>
     * Asynchronous behavior: By default, the fill is done synchronously. If
     * you wish to set the method to be executed on a background thread, see
     * setAsynchronous() and the related methods.
     * <P>
     * Manager completion event will be fired when the operation is complete.
     *
     * @param pSeq
     *            The sequence that will receive the rows.
     * @param pRows
     *            The maximum number of rows returned
     * @return The actual number of rows returned.
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public int fill(Vector pSeq, int pRows) throws DAException {
        // In asynchronous mode this returns 0 at once; the real count arrives in the fill
        // completion event.
        if (_onBackground() == false && isAsynchronous()) {
            _putOnBackgroundThread("fill(Vector,int)", new Object[]{pSeq, new Integer(pRows)});
            return 0;
        }

        int count = 0;
        try {
            if (getCurrentDatastore() == null) {
                throw new DAException(DAResource.NO_CONNECT_EXIST);
            }
            if (isOpen() == false) {
                throw new DAException(DAResource.CURSOR_NOT_OPEN);
            }

            // _dbfill empties pSeq first, so a failure part way leaves only the rows read so far.
            count = _dbfill(pSeq, pRows);
        }
        catch (SQLException ex) {
            throw new DAException(DAResource.FILL_FAILED, ex);
        }
        finally {
            _setBusy(false);
        }
        _managerSupport.fireFillComplete("fill(Vector,int)", new Integer(count));
        return count;

    }

    /**
     * Gets the JDBC datastore that this object is associated with.
     */
    public abstract DatastoreJDBC getCurrentDatastore();

    /**
     * Gets the DatastoreJDBC that is used to create data access objects.
     *
     * @return the DatastoreJDBC for data access objects.
     */
    public DatastoreJDBC getObjectsDatastore() {
        return _objDatastore;
    }

    /**
     * Provides access to the JDBC query timeout for both ResultSet and Update
     * statements.
     *
     * @return the current query timeout value.
     */
    public int getQueryTimeout() {
        return _qryTime;
    }

    /**
     * Provides access to the JDBC maximum number of rows allowed on query
     * statements.
     *
     * @return the current query maximum rows.
     */
    public int getMaxRows() {
        return _maxRows;
    }

    /**
     * Returns whether the object is set to operate in an asynchronous manner or
     * not.
     */
    public boolean isAsynchronous() {
        return _isAsync;
    }

    /**
     * Returns whether the Manager is busy with an operation or not.
     */
    public boolean isBusy() {
        return _isBusy;
    }

    /**
     * Indicates if the Manager instances have had any records fetched or not.
     * See fetchNext and its unique characteristics.
     */
    public boolean isFetched() {
        return _isFetched;
    }

    /** Returns the open status of the manager. */
    public boolean isOpen() {
        return _isOpen;
    }

    /**
     * Indicates if the Manager cursor is after the last row or not.
     */
    public boolean isAfterLastRow() {
        return _isAfterLast;
    }

    /**
     * Returns a Vector of items that make up the internal sequence.
     */
    public java.util.Vector items() {
        return _internalSequence;
    }

    /**
     * Opens the JDBC cursor.
     * <P>
     * Manager completion event will be fired when the method has completed its
     * operation.
     *
     * @param pCond
     *            The select clause of the query
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public abstract void open(String pCond) throws DAException;

    public void removeManagerCompleteListener(ManagerCompleteListener l) {
        _managerSupport.removeManagerCompleteListener(l);
    }

    /**
     * Removes a property change listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        _changes.removePropertyChangeListener(l);
    }

    /**
     * Selects the JDBC cursor.
     * <P>
     * Manager completion event will be fired when the method has completed its
     * operation.
     *
     * @param pCond
     *            The select clause of the query
     * @exception DAException
     *                If the method fails, exception is thrown.
     */
    public abstract void select(String pCond) throws DAException;

    /**
     * Sets whether all methods will be asynchronous or not.
     * <P>
     * By default all methods are synchronous. If you wish methods to be
     * asynchronous, then set this value to true.
     *
     * @param pAsync
     *            Indicates whether methods are to be executed asynchronously or
     *            not
     */
    public void setAsynchronous(boolean pAsync) {
        _isAsync = pAsync;
    }

    /**
     * Sets the JDBC datastore that is used for data access objects. The
     * currently cached object, if any, is set to the same datastore.
     *
     * @param rDS
     *            An instance of JDBCDatastore.
     */
    public void setObjectsDatastore(DatastoreJDBC rDS) {
        _objDatastore = rDS;
        if (_cachedObject != null)
            _cachedObject.setObjectsDatastore(rDS);
    }

    /**
     * Sets the JDBC query timeout for both ResultSet and Update statements.
     *
     * @param pQryTimeout
     *            The query timeout to set.
     */
    public void setQueryTimeout(int pQryTimeout) {
        _qryTime = pQryTimeout;
    }

    /**
     * Sets the maximum number of rows to return all query statements.
     *
     * @param pMaxRows
     *            The maximum rows number to set.
     */
    public void setMaxRows(int pMaxRows) {
        _maxRows = pMaxRows;
    }

    /**
     * Updates the last data fetched. Not implemented here; always throws.
     *
     * @exception DAException
     *                Always thrown.
     */
    public void updateFetched() throws DAException {
        throw new DAException(DAResource.UPD_FETCHED_NOT_IMPL);
    }

    /**
     * Closes the physical JDBC cursor only. If the cursor is not open, nothing
     * happens.
     *
     * @exception SQLException
     *                If the method fails, exception is thrown.
     */
    protected void _dbclose() throws SQLException {
        // The open flag is cleared before closing, so a failing close still leaves the manager
        // closed, and a second call does nothing.
        if (_isOpen) {
            _isOpen = false;
            _setFetched(false);
            try {
                _rs.close();
            }
            finally {
                _stmt.close(); // statments close result sets automatically
            }
        }
    }

    /**
     * Carries out the work for fill. A pRows value of 0 reads all rows.
     *
     * @exception SQLException
     *                If the method fails, exception is thrown.
     */
    protected int _dbfill(Vector pSeq, int pRows) throws SQLException, DAException {
        // Because the count is compared after incrementing, pRows of zero or less reads every
        // remaining row. With pRows 3 the loop stops right after the third row without advancing
        // further.
        pSeq.removeAllElements();
        DataAccessObject obj;
        int num = 0;

        while (_rs.next()) {
            obj = newElement();
            _map.putResultSetInto(obj, _rs, false);
            pSeq.addElement(obj);
            num++;
            if (num == pRows)
                break;
        }
        return num;
    }

    /**
     * Carries out the filling of the internal vector.
     *
     * @exception SQLException
     *                If the method fails, exception is thrown.
     */
    protected void _fillInternalSequence() throws SQLException, DAException {
        // Zero rows means every remaining row.
        _dbfill(_internalSequence, 0);
    }

    /**
     * Method to be defined in each subclass to provide new empty elements of
     * the class derived from DataAccessObject that the manager handles.
     *
     * @return A new and instantiated object.
     */
    protected abstract DataAccessObject newElement();

    /**
     * Returns a new object set to the objects datastore.
     */
    protected DataAccessObject _newElement() {
        DataAccessObject obj = newElement();
        // The objects datastore is null when the manager was built without one.
        obj.setObjectsDatastore(getObjectsDatastore());
        return obj;
    }

    /**
     * Returns true if the thread of execution for this object is the background
     * thread, false otherwise
     */
    protected boolean _onBackground() {
        // Before the first queued call there is no dispatcher, so every call counts as foreground.
        if (_disp != null)
            return _disp.onBackground();
        return false;
    }

    /**
     * Puts a call of the requested event on the background action thread where
     * the event is delivered asynchronously.
     */
    protected void _putOnBackgroundThread(String pActionName, Object[] pParams) {
        // Busy is set before the dispatcher exists, so isBusy() is already true when the action
        // starts.
        _setBusy(true);
        // Each queued call replaces _disp, and _onBackground checks only the latest dispatcher.
        _disp = new OnThreadActionDispatcher(this, pActionName, pParams);
    }

    /**
     * Sets the internal flag of the busy state of the Manager.
     */
    protected void _setBusy(boolean pBusy) {
        _isBusy = pBusy;
    }

    /**
     * Sets the internal flag of the fetch state of the Manager. See fetchNext
     * and its unique characteristics.
     */
    protected void _setFetched(boolean pFetched) {
        _isFetched = pFetched;
    }

    /**
     * Sets the open flag.
     */
    protected void _setOpen(boolean pOpen) {
        _isOpen = pOpen;
    }

    /**
     * Sets the after last row flag.
     */
    protected void _setAfterLastRow(boolean pIsAfterLast) {
        _isAfterLast = pIsAfterLast;
    }

    /**
     * Sets the JDBC Statement options from the manager settings.
     */
    protected void _setStmtOptions() throws SQLException {
        // Zero or less leaves the driver default. _stmt must already be prepared.
        if (_qryTime > 0)
            _stmt.setQueryTimeout(_qryTime);
        if (_maxRows > 0)
            _stmt.setMaxRows(_maxRows);
    }

    protected void firePropertyChange(String pProperty, Object pOldVal, Object pNewVal) {
        _changes.firePropertyChange(pProperty, pOldVal, pNewVal);
    }

    protected DAManager() {
        // Resolves to the DatastoreJDBC constructor, leaving the objects datastore null.
        this(null);
    }

    /**
     * Leaves the objects datastore null. The arguments are the Vector's initial capacity and
     * growth increment.
     */
    protected DAManager(int pDefaultSize, int pIncSize) {
        _internalSequence = new Vector(pDefaultSize, pIncSize);
        _changes = new DAPropertySupport(this);
        _managerSupport = new ManagerCompleteSupport(this);
        _isAfterLast = false;
        _isFetched = false;
        _isOpen = false;
        _isBusy = false;
        _isAsync = false;
    }

    protected DAManager(DatastoreJDBC pDS) {
        _internalSequence = new Vector();
        _changes = new DAPropertySupport(this);
        _managerSupport = new ManagerCompleteSupport(this);
        _objDatastore = pDS;
        _isAfterLast = false;
        _isFetched = false;
        _isOpen = false;
        _isBusy = false;
        _isAsync = false;
    }
}
