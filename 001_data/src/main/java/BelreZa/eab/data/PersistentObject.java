package BelreZa.eab.data;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** <p>
 * Defines features that are common to any Object which is mirrored as a 
 * Persistent DataObject entity.
 * <p>
 * A Persistent Object can execute actions on a background thread, notifies
 * @see POCompleteListener objects of completed actions and
 * PropertyChangeListeners of changed properties.
 */
abstract public class PersistentObject
	implements Cloneable, Serializable, OnThreadActionExecutor, DataAccessObject
{
	/**
	 * Null until setObjectDataId is called; hasDataId reports this.
	 */
	private PODataId _objDataId;
	private	DatastoreJDBC _objDatastore;
	// Asynchronous, busy and modified state flags
	private boolean _isAsync, _isBusy, _isModified;
	/**
	 * Replaced on each _putOnBackgroundThread call; _onBackground asks only the latest dispatcher.
	 */
	private OnThreadActionDispatcher _disp;
	/**
	 * cancel() calls cancel on this statement, so it has to be set whenever the object is
	 * asynchronous and busy.
	 */
	protected transient PreparedStatement _stmt;
	/**
	 * Transient: a deserialized object has null here until reassigned, because this class's
	 * constructor does not run then.
	 */
	protected transient POCompleteSupport _poSupport;
	protected DAPropertySupport _changes; // Property Change Support
	/**
	 * Defaults to false and is false again after deserialization.
	 */
	protected transient boolean _sendingAttributeEvents;

	/**
	 * Constructor used to initialize the Persistent Object
	 */
	public PersistentObject()  {
		// The datastore starts null; both listener supports are still created.
		this(null); 
	}
	/**
	 * Constructor
	 *
	 * @param ds Datastore associated with the PO
	 */
	public PersistentObject(DatastoreJDBC ds) {
		this._objDatastore = ds;
		this._changes = new DAPropertySupport(this);
		// This object is the source of every POCompleteEvent it fires.
		this._poSupport = new POCompleteSupport(this);
	}
	/**
	 * Support for PersistentObject background execution. An object overridding
	 * this method should execute all logic for automatic background
	 * execution.
	 *
	 * @param action Name of method to execute
	 * @param parameters Parameters of the method
	 * @throws Exception an error thrown by action taken in method
	 */
	public abstract void _executeAction(String action, Object[] parameters) 
		throws Exception;
	/**
	 * - FOR INTERNAL USE !!!
	 * Support for PersistentObject background execution. Handles any exceptions
	 * thrown in the background thread by printing their stack trace to System.err
	 * and passing them to the POCompleteListeners.
	 *
	 * @param e Exception thrown on the background thread
	 */		
	public void _handleException(Exception e) {
		e.printStackTrace(System.err);
		this._poSupport.fireExceptionOccurred(e);
	}
	/**
	 * - FOR INTERNAL/REFLECTIVE USE ONLY!!!
	 * @return True if the object should send PropertyChange Events upon changes      
	 *		to its attributes
	 */
	protected boolean _isSendingAttributeEvents() { return this._sendingAttributeEvents; }
	/**
	 * - FOR INTERNAL USE ONLY !!!
	 * Returns the current status of the independent thread responsible for
	 * background operation
	 *
	 * @return True if the object is executing methods on th Background Thread
	 */
	protected boolean _onBackground() {
		// If no background run has been started, the object is not on the background thread.
		if(this._disp != null)
				return this._disp.onBackground();
		return false;
	}
	/**
	 * - FOR INTERNAL USE ONLY !!!
	 * Catches the action and executes it in a background thread
	 *
	 * @param action Name of the action
 	 * @param parm Parameters specified for this execution
	 */
	protected void _putOnBackgroundThread(String action, Object[] parm) {
		// Busy is set before the dispatcher exists, so any code the dispatcher starts already sees
		// the object busy. Nothing here clears it.
		this._setBusy(true);
		this._disp = new OnThreadActionDispatcher(this, action, parm);
	}

	/**
	 * - FOR INTERNAL USE !!!
	 * Sets if the PO is busy performing a background operation
	 *
	 * @param busy True if PO is busy; set to false upon finishing
	 */
	protected void _setBusy(boolean busy) { this._isBusy = busy; }
	/**
	 * - FOR INTERNAL/REFLECTIVE USE ONLY!!!
	 * @param b If true, the object should send PropertyChange Events upon changes
	 *		to its attributes
	 */
	protected void _setSendingAttributeEvents(boolean b) { this._sendingAttributeEvents = b; }
	/**
	 * Adds a POCompleteListener to the PO
	 *
	 * @see POCompleteListener see methods defined in this interface 
	 * @param pol POCompleteListener
	 */
	public void addPOCompleteListener(POCompleteListener pol)  {
		this._poSupport.addPOCompleteListener(pol);
	}
	/**
	 * Registers a PropertyChangeListener with this object.
	 * @param pcl PropertyChangeListener
	 * @see PropertyChangeListener
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) 
		{ this._changes.addPropertyChangeListener(pcl); }
	/**
	 * Stops the running statement of an asynchronous, busy PO when called
	 * from outside the background thread.
	 *
	 * @throws DAException Wrapper around a SQL Exception (if an error occurred in dbms)
	 * property 'busy' is always returned to 'false'
	 */
	public void cancel() throws DAException
	{
		// Does nothing, and fires no event, when called from the background thread, when the
		// object is not asynchronous, or when it is not busy.
		if(!this._onBackground() && this.isAsynchronous() && this.isBusy())
		{
			try
			{
				// cancelComplete fires only after the statement cancel succeeds, and a
				// SQLException is wrapped in DAException. Either way the finally clears busy.
				this._stmt.cancel(); this._poSupport.fireCancelComplete();	
			}
			catch(SQLException ex)
			{  throw new DAException(DAResource.CANCEL_FAILED, ex); }
			finally{ this._setBusy(false); }
		}			
	}
	/**
	 * Duplicates a POs contents.
	 * @return a cloned DataObject
	 */
	public abstract Object clone();
	/**
	 * Utility function for firing Property changes.
	 * - FOR INTERNAL USE ONLY !!!
	 * 
	 * @param propertyName Property changed (Field Changed)
	 * @param oldValue Value to be replaced
	 * @param newValue Value to be inserted
	 * @see PropertyChangeEvent
	 */
	protected synchronized void firePropertyChange(String propertyName,
			Object oldValue, Object newValue)
	{
		// Synchronized on this object, so concurrent fires are serialized; adding and removing
		// listeners is not synchronized.
		this._changes.firePropertyChange( propertyName, oldValue, newValue);	
	}
	/**
	 * DataAccessObject implementation. 
	 * Method is overridden in each Custom-written PO to provide custom
	 * output
	 *
	 * @return Attributes of this object in the order they are described in the Class
	 * @see #getAttributeStrings()
	 * @see #toString()
	 */
	public abstract Object[] getAttributes();
	/**
	 * DataAccessObject implementation. 
	 * Method is overridden in each Custom-written PO to provide custom
	 * output
	 *
	 * @return Named attributes of this object in the order they are described in the Class
	 * @see #getAttributes()
	 */
	public abstract String[] getAttributeStrings();
	/**
	 * Returns the Datastore the PersistentObject currently uses.
	 *
	 * @see DatastoreJDBC
	 * @return the PO's current datastore
	 */
	public abstract DatastoreJDBC getCurrentDatastore();
	/**
	 * Returns the ID of the current PersistentObject
	 *
	 * @return PODataId The key to this
	 */
	public PODataId getObjectDataId() { return this._objDataId; }
	/**
	 * Returns the datastore associated with this PersistentObject.
	 * See @see #setObjectsDatastore(DatastoreJDBC)
	 *
	 * @see DatastoreJDBC
	 * @see #getCurrentDatastore()
	 * @return _objDatastore The PO's datastore
	 */
	public DatastoreJDBC getObjectsDatastore() { return this._objDatastore; }
	/**
	 * Determines if an ID has been associated with this object
	 * 
	 * @return boolean True if this object has a PODataId
	 * @see PODataId
	 */
	public boolean hasDataId() { return this._objDataId != null; }
	/**
	 * Determines if object is asynchronous
	 * 
	 * @return true if the object is asynchronous; false otherwise
	 */
	public boolean isAsynchronous() { return this._isAsync; }
	/**
	 * Determines if object is busy
	 *
	 * @return True if the object is busy operating on a seperate thread
	 */
	public boolean isBusy() { return this._isBusy; }
	/** 
	 * Determines whether or not the object is marked as modified.
	 * 
	 * @return true if object is modified; false otherwise
	 */
	public boolean isModified() { return this._isModified; }
	/**
	 * To be implemented by the custom-written PO. 
	 *
	 * @return boolean True if the PO is read-only; false otherwise
	 */
	public abstract boolean isReadOnly();
	/**
	 * Removes a POCompleteListener from the PO
	 * @param pol POCompleteListener
	 * @see POCompleteListener
	 */
	public void removePOCompleteListener(POCompleteListener pol) 
		{ this._poSupport.removePOCompleteListener(pol); }
	/**
	 * Unregisters a PropertyChangeListener from this object.
	 * @param prc PropertyChangeListener
	 * @see PropertyChangeListener
	 */
	public void removePropertyChangeListener(PropertyChangeListener prc) 
		{ this._changes.removePropertyChangeListener(prc); }
	/**
	 * Sets the object as asynchronous
	 *
	 * @param b true to mark the object asynchronous
	 */
	public void setAsynchronous(boolean b) { this._isAsync = b; }
	/**
	 * Used to manually set the status of the object as changed or unchanged 
	 *
	 * @param b true if set "modified", false otherwise
	 * @see #isModified()
	 */
	public void setModified(boolean b) { this._isModified = b; }
	/**
	 * Sets the ID of this PersistentObject.
	 * Parameter can be null!
	 * @param objDataId PODataId The PO's Primary Key
	 * @throws DAException declared for subclasses
	 */
	public void setObjectDataId(PODataId objDataId) throws DAException {
		// Not validated; null clears the id, so hasDataId then returns false. Overrides may throw
		// DAException.
		this._objDataId = objDataId;
	}
	/**
	 * Sets the Datastore associated with this PersistentObject.
	 * may be null.
	 *
	 * @param ds The Object's datastore DatastoreJDBC
	 * @see DatastoreJDBC
	 * @see #getObjectsDatastore()
	 */
	public void setObjectsDatastore(DatastoreJDBC ds) {
		// Null is accepted; this does not touch _objDataId or any running statement.
		this._objDatastore = ds;
	}
	/**
	 * @return Simple text string containing the attributes separated by "."
	 */
	public String toString() { return this.toString("."); }
	/**
	 * @return Simple text string containing all the attributes of the PO
	 */
	public abstract String toString(String separator);
}
