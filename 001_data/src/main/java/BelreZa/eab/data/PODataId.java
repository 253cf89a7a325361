package BelreZa.eab.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * This class represents an ID to be assigned to a persistent object. 
 * See also @see eab.data.PersistentObject
 *
 * Subclasses implement @see eab.data.DataAccessObject.
 */
abstract public class PODataId implements Cloneable, Serializable, DataAccessObject
{
	/**
	 * Optional datastore; null is allowed and nothing in this class reads it.
	 */
	private DatastoreJDBC _objDS;
	/**
	 * Changed only through setModified; firing a property change does not set it.
	 */
	private boolean _isModified; 
	
	/**
	 * Transient: deserialization does not run this class's constructor, so a deserialized copy
	 * holds null here until reassigned, and listener calls need it set.
	 */
	protected transient DAPropertySupport _changes; // Property Change Support
	/**
	 * Defaults to false, and is false again after deserialization because it is transient.
	 */
	protected transient boolean _sendingAttributeEvents; 
	
	/**
	 * Constructor
	 */
	public PODataId() { _changes = new DAPropertySupport(this); this._isModified = false; }
	/**
	 * Sets the Datastore associated with this DataId.
	 * May be null
	 *
	 * @param ds The Object's datastore eab.data.DatastoreJDBC
	 * @see eab.data.DatastoreJDBC
	 * @see #getObjectsDatastore()
	 */
	public void setObjectsDatastore(DatastoreJDBC ds) {
		// Not validated; null detaches the datastore.
		this._objDS = ds;
	}
	/**
	 * Returns the datastore associated with this DataId.
	 * See @see #setObjectsDatastore(DatastoreJDBC)
	 *
	 * @see eab.data.DatastoreJDBC
	 * @return _objDS The ID's datastore
	 */
	public DatastoreJDBC getObjectsDatastore() { return this._objDS; }
	/**
	 * Clone method used to duplicate a DataId object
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
	public void firePropertyChange(String propertyName,
			Object oldValue, Object newValue)
	{
		// Fires regardless of _sendingAttributeEvents; checking that flag is left to callers.
		this._changes.firePropertyChange(propertyName, oldValue, newValue);	
	}
	/**
	 * Returns true if the object was marked as modified
	 *
	 * @return true if modified; false otherwise
	 * @see #setModified(boolean)
	 */
	public boolean isModified() { return this._isModified; }
	/**
	 * This method does nothing. It can be overridden to perform an action
	 * when a property is changed
	 *
	 * @param event PropertyChangeEvent 
	 * @see PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent event) { }
	/**
	 * Registers a PropertyChangeListener with this object.
	 * @param pcl PropertyChangeListener
	 * @see PropertyChangeListener
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl)
		{ this._changes.addPropertyChangeListener(pcl); }
	/**
	 * Unregisters a PropertyChangeListener from this object.
	 * @param prc PropertyChangeListener
	 * @see PropertyChangeListener
	 */
	public void removePropertyChangeListener(PropertyChangeListener prc) 
		{ this._changes.removePropertyChangeListener(prc); }
	/**
	 * Used to manually set the status of the object as changed or unchanged 
	 *
	 * @param b true if set "modified", false otherwise
	 * @see #isModified()
	 */
	public void setModified(boolean b) { this._isModified = b; }
	/**
	 * DataAccessObject implementation. 
	 * Method is overridden in each Custom-written DataId to provide custom
	 * output
	 *
	 * @return Attributes of this object in the order they are described in the Class
	 * @see #getAttributeStrings()
	 * @see #toString()
	 */
	public abstract Object[] getAttributes();
	/**
	 * DataAccessObject implementation. 
	 * Method is overridden in each Custom-written DataId to provide custom
	 * output
	 *
	 * @return Array with named attributes of this object in the order they are described in the Class
	 * @see #getAttributes()
	 */
	public abstract String[] getAttributeStrings();
	/**
	 * @return Simple text string containing the attributes separated by "."
	 * @see #toString(String)
	 */
	public String toString() { return this.toString("."); }
	/**
	 * @return Simple text string containing the object's attributes separated 
	 *		by the 'separator' string.
	 * @param separator String to separate the ID attributes
	 * @see #getAttributeStrings()
	 */
	public abstract String toString(String separator);
	/**
	 * - FOR INTERNAL/REFLECTIVE USE ONLY!!!
	 * @return True if the object should send PropertyChange Events upon changes      
	 *		to its attributes
	 */
	protected boolean _isSendingAttributeEvents() { return this._sendingAttributeEvents; }
	/**
	 * - FOR INTERNAL/REFLECTIVE USE ONLY !!!
	 * @param b If true, the object should send PropertyChange Events upon changes
	 *		to its attributes
	 */
	protected void _setSendingAttributeEvents(boolean b) { this._sendingAttributeEvents = b; }
}
