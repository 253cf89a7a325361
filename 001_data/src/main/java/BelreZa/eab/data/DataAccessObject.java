package BelreZa.eab.data;

import java.beans.PropertyChangeListener;

/**
 * This interface should be implemented by classes that should be managed by instances of the
 * <code>DataManager</code> class
 */
public interface DataAccessObject {
// attribute property support
	public void addPropertyChangeListener(PropertyChangeListener listener);
	/**
	 * Counterpart of addPropertyChangeListener. A listener registered there is taken off here and
	 * stops receiving attribute property change events.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);
/**
 * Returns the list of attributes of this data access object
 *
 * @return   an array containing the items representing the attributes of a
 *   database schema object
 */
public Object[] getAttributes();
/**
 * Gets the String representation of the attributes of this data access object
 *
 * @return   an array of type String[] containing the String representation
 *   of the attributes of this object
 */
public String[] getAttributeStrings();
/**
 * Indicates whether the attributes of this object were modified since they were
 * retrieved or last set
 *
 * @return   true if the attributes were modified since the last retrieval or
 *   set, false otherwise
 */
public boolean isModified();
/**
 * Sets that the state of this object has been modified and all the attributes
 * of this object should be put through the cycle that a data access object
 * goes through whenever they are used
 *
 * @param   mod   true if the object has been modified and its attributes should
 *   be cycle through the data access module
 */
public void setModified(boolean mod);
/**
 * Sets the datastore that is used to persist this object
 *
 * @param   ds   the DatastoreJDBC to use to persist this object
 */
public void setObjectsDatastore(DatastoreJDBC ds);
/**
 * Gets the datastore that is used to persist this object
 *
 * @return   the DatastoreJDBC used to persist this object
 */
public DatastoreJDBC getObjectsDatastore();
}
