package BelreZa.eab.data;

/** 
 * This class defines methods to support @see eab.data.PersistentObject
 * implementation. Each method can be used as a utility function to propagate
 *	upward notification of various asynchronous methods
 *
 * @see eab.data.POCompleteListener
 * @see eab.data.POCompleteEvent
 */
public class POCompleteSupport extends ParameterSupport {
	/**
	 * Constructor 
	 *
	 * @see ParameterSupport
	 */
	public POCompleteSupport(Object source) {
		super(source);
	}
	/**
	 * Utility method for adding a POCompleteListener
	 * 
	 * @param pol POCompleteListener
	 * @see POCompleteListener
	 */
	public void addPOCompleteListener(POCompleteListener pol) {
		// Appends to the packed listener array; duplicates are kept and notified once per
		// registration.
		super.addParameterListener(pol);
	}
	/**
	 * Utility method for firing cancelComplete event
	 *
	 */
	public void fireCancelComplete() {
		POCompleteEvent evt = new POCompleteEvent(_source, "cancel()");
		// Uses the fixed action name "cancel()". Only POCompleteListener entries are called, and
		// iteration ends at the first empty slot.
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof POCompleteListener)
				((POCompleteListener)this._listeners[i]).cancelComplete(evt);
	}
	/**
	 * Utility method for firing retrieveComplete event
	 * @param methCall Method that was called
	 * @param parameter Additional event parameter
	 */
	public void fireRetrieveComplete(String methCall, Object parameter) {
		// methCall becomes the event's action name and parameter its getParameter value; the same
		// event object goes to every listener.
		POCompleteEvent evt = new POCompleteEvent(_source, methCall, parameter);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof POCompleteListener)
				((POCompleteListener)this._listeners[i]).retrieveComplete(evt);
	}
	/**
	 * Utility method for firing SPCComplete event
	 * @param methCall Method that was called
	 * @param parameter Additional event parameter
	 */
	public void fireSPCComplete(String methCall, Object parameter) {
		POCompleteEvent evt = new POCompleteEvent(_source, methCall, parameter);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof POCompleteListener)
				((POCompleteListener)this._listeners[i]).SPCComplete(evt);
	}
	/**
	 * Utility method for firing updateComplete event
	 * @param methName Method that was called in the PersistentObject
	 */
	public void fireUpdateComplete(String methName) {
		// Without a parameter, getParameter on this event returns null.
		POCompleteEvent evt = new POCompleteEvent(_source, methName);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof POCompleteListener)
				((POCompleteListener)this._listeners[i]).updateComplete(evt);
	}
	/**
	 * Utility method for firing updateComplete event
	 * @param methName Method that was called in the PersistentObject
	 * @param parameter Additional event parameter
	 */
	public void fireUpdateComplete(String methName, Object parameter) {
		POCompleteEvent evt = new POCompleteEvent(_source, methName, parameter);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof POCompleteListener)
				((POCompleteListener)this._listeners[i]).updateComplete(evt);
	}
	/**
	 * Utility method for removing a POCompleteListener
	 * 
	 * @param pol POCompleteListener
	 * @see POCompleteListener
	 */
	public void removePOCompleteListener(POCompleteListener pol) {
		// Removes the first identity match; later listeners shift down one slot.
		super.removeParameterListener(pol);
	}
}
