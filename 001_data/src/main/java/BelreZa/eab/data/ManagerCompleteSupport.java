package BelreZa.eab.data;

/** 
 * This class defines methods to support @see eab.data.ManagerCompleteListener 
 * implementation. <p>
 * All methods create @see eab.data.ManagerCompleteEvent objects and pass them
 * to the registered ManagerCompleteListeners
 */
public class ManagerCompleteSupport extends ParameterSupport {
	/**
	 * Constructor 
	 *
	 * @see ParameterSupport
	 */
	public ManagerCompleteSupport(Object source)  {
		// Listeners start empty; the source given here is put on every event this object fires.
		super(source);
	}
	/**
	 * Utility method for adding a ManagerCompleteListener
	 *
	 * @param pol ManagerCompleteListener
	 * @see eab.data.ManagerCompleteListener
	 */
	public void addManagerCompleteListener(ManagerCompleteListener pol) {
		// Stored in the shared array of ParameterSupport, so adding the same listener twice makes
		// it receive every event twice.
		super.addParameterListener(pol);
	}
	/**
	 * Utility method for firing a 'cancelComplete' event
	 */
	public void fireCancelComplete() {
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, "cancel()");
		// The loop stops at the first null slot, which relies on the array being packed from the
		// front. Entries registered only as a plain ParameterListener are skipped, not notified.
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).cancelComplete(evt);
	}
	/**
	 * Utility method for firing a 'closeComplete' event
	 */
	public void fireCloseComplete() {
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, "close()");
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).closeComplete(evt);
	}
	/**
	 * Utility method for firing a 'deleteFetchedComplete' event
	 */
	public void fireDeleteFetchedComplete() {
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, "deleteFetched()");
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).deleteFetchedComplete(evt);
	}
	/**
	 * Utility method for firing a 'fetchComplete' event
	 * @param fetchType The method called
	 * @param isMore Boolean
	 */
	public void fireFetchComplete(String fetchType, Boolean isMore) {
		// isMore is handed to the event along with fetchType, which names the call in place of a
		// fixed label.
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, fetchType, isMore);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).fetchComplete(evt);
	}
	/**
	 * Utility method for firing a 'fillComplete' event
	 * @param methParm Method called
	 * @param numFetched The number of POs fetched
	 */
	public void fireFillComplete(String methParm, Integer numFetched) {
		// numFetched is handed to the event as its extra value, with methParm naming the call.
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, methParm, numFetched);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).fillComplete(evt);
	}
	/**
	 * Utility method for firing 'itemsModified' event
	 */
	public void fireItemsModified() {
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, "itemsModified()");
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).itemsModified(evt);
	}
	/**
	 * Utility method for firing 'openComplete' event
	 * @param execOrExpl Name of the method call that was made
	 */
	public void fireOpenComplete(String execOrExpl) {
		// This overload builds the event without an extra value; use the two-argument form to
		// attach one.
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, execOrExpl);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).openComplete(evt);
	}
	/**
	 * Utility method for firing 'openComplete' event
	 * @param execOrExpl Name of the method call that was made
	 * @param args Additional event parameter
	 */
	public void fireOpenComplete(String execOrExpl, Object args) {
		// Both overloads call openComplete, so listeners cannot tell them apart by callback, only
		// by the event contents.
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, execOrExpl, args);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).openComplete(evt);
	}
	/**
	 * Utility method for firing 'prepareOpenComplete' event
	 * @param parm Name of method originally called
	 */
	public void firePrepareOpenComplete(String parm) {
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, parm);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).prepareOpenComplete(evt);
	}
	/**
	 * Utility method for firing 'selectComplete' event
	 * @param methCall Name of method originally called
	 */
	public void fireSelectComplete(String methCall) {
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, methCall);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).selectComplete(evt);
	}
	/**
	 * Utility method for firing 'selectComplete' event
	 * @param execType Name of method originally called
	 * @param boolAsInt Indicates return value
	 */
	public void fireSelectComplete(String execType, Object boolAsInt) {
		// Same callback as the one-argument form; boolAsInt is handed to the event as its extra
		// value.
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, execType, boolAsInt);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).selectComplete(evt);
	}
	/**
	 * Utility method for firing 'updateFetchedComplete' event
	 */
	public void fireUpdateFetchedComplete() {
		ManagerCompleteEvent evt = new ManagerCompleteEvent(_source, "updateFetched()");
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ManagerCompleteListener)
				((ManagerCompleteListener)this._listeners[i]).updateFetchedComplete(evt);
	}
	/**
	 * Utilility method. Similar to "addManagerCompleteListener" method, only it
	 * removes an indicated @see eab.data.ManagerCompleteListener from the object
	 *
	 * @param pol ManagerCompleteListener
	 * @see eab.data.ManagerCompleteListener
	 */
	public void removeManagerCompleteListener(ManagerCompleteListener pol) {
		// Removes only the first registration of pol, compared by identity.
		super.removeParameterListener(pol);
	}
}
