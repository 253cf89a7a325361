package BelreZa.eab.data;

/** 
 * This class comprises the default method definitions for ParameterListener
 * support. Each method can be used as a utility function to propagate
 *	upward notification of various asynchronous methods.
 *
 * @see ParameterListener
 * @see ParameterEvent
 */
public class ParameterSupport {
	/**
	 * Packed from index 0: entries after the first null are never read by the fire loops.
	 */
	protected ParameterListener[] _listeners;
	protected Object _source;
	/**
	 * Constructor 
	 *
	 */
	public ParameterSupport(Object source) {
		this._source = source;
		// Initial room for 10 listeners before the first growth.
		this._listeners = new ParameterListener[10];
	}
	/**
	 * Utilility method. Adds a ParameterListener to the object, growing the
	 * listener array by 10 when it is full
	 *
	 * @param pol ParameterListener
	 * @see ParameterListener
	 */
	public void addParameterListener(ParameterListener pol) {
		int i;
		for(i=0; i<this._listeners.length && this._listeners[i]!=null; i++);
		// No free slot, so grow by 10. For example, the 11th listener lands at index 10 of a
		// 20-slot array.
		if(i==this._listeners.length)
		{
			ParameterListener[] newList = new ParameterListener[this._listeners.length + 10];
			System.arraycopy(this._listeners, 0, newList, 0, this._listeners.length);
			this._listeners = newList;
		}
		// Adding null writes null into an empty slot, so it has no effect.
		this._listeners[i] = pol;
	}
	/**
	 * Utilility method paramterized to accept an error, which the event carries as its parameter
	 */
	public void fireExceptionOccurred(Exception e) {
		ParameterEvent evt = new ParameterEvent(this._source, null, e);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			this._listeners[i].exceptionOccurred(evt);
	}
	/**
	 * Utility method parameterized to accept a 'ParameterEvent' object
	 */
	public void fireActionCompleted(ParameterEvent pe) {
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			this._listeners[i].actionCompleted(pe);
	}
	/**
	 * Utilility method. Similar to "addParameterListener" method, only it
	 * removes an indicated @see ParameterListener from the object
	 *
	 * @param pol ParameterListener
	 * @see ParameterListener
	 */
	public void removeParameterListener(ParameterListener pol) {
		int i;
		// Finds the first entry identical to pol; if there is none, i equals the length and
		// nothing changes.
		for(i=0; i<this._listeners.length && this._listeners[i]!=pol; i++);
		if(i<this._listeners.length)
		{
			// Shifting keeps the array packed. Removing a listener during a fire moves the next
			// one into the current index, so that one is skipped in that pass.
			for(; i<this._listeners.length-1; i++)
				this._listeners[i] = this._listeners[i+1];
			this._listeners[this._listeners.length-1] = null;
		}
	}

}
