package BelreZa.eab.data;

/** 
 * This class defines methods to support @see eab.data.DatastoreJDBC
 * implementation. Each method creates a @see eab.data.ConnectionEvent and
 * passes it to the registered ConnectionListeners
 *
 * @see eab.data.ConnectionListener
 * @see eab.data.ConnectionEvent
 */
public class ConnectionSupport extends ParameterSupport {
	/**
	 * Constructor 
	 *
	 * @see ParameterSupport
	 */
	public ConnectionSupport(Object source) {
		super(source);
	}
	/**
	 * Utility method for adding a ConnectionListener
	 * 
	 * @param cl ConnectionListener
	 * @see ConnectionListener
	 */
	public void addConnectionListener(ConnectionListener cl) {
		super.addParameterListener(cl);
	}
	/**
	 * Utility method for firing cancelled event
	 */
	public void fireCancelled() {
		ConnectionEvent evt = new ConnectionEvent(_source, "cancel()");
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ConnectionListener)
				((ConnectionListener)this._listeners[i]).cancelled(evt);
	}
	/**
	 * Utility method for firing committed event
	 */
	public void fireCommitted() {
		ConnectionEvent evt = new ConnectionEvent(_source, "commit()");
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ConnectionListener)
				((ConnectionListener)this._listeners[i]).committed(evt);
	}
	/**
	 * Utility method for firing connected event
	 * @param methCall Method that was called
	 */
	public void fireConnected(String methCall) {
		ConnectionEvent evt = new ConnectionEvent(_source, methCall);
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ConnectionListener)
				((ConnectionListener)this._listeners[i]).connected(evt);
	}
	/**
	 * Utility method for firing disconnected event
	 */
	public void fireDisconnected() {
		ConnectionEvent evt = new ConnectionEvent(_source, "disconnect()");
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ConnectionListener)
				((ConnectionListener)this._listeners[i]).disconnected(evt);
	}
	/**
	 * Utility method for firing executedSQL event
	 */
	public void fireExecutedSQL() {
		ConnectionEvent evt = new ConnectionEvent(_source, "executeSQL(String)");
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ConnectionListener)
				((ConnectionListener)this._listeners[i]).executedSQL(evt);
	}
	/**
	 * Utility method for firing rolledback event
	 */
	public void fireRolledback() {
		ConnectionEvent evt = new ConnectionEvent(_source, "rollback()");
		for(int i=0; i<this._listeners.length && this._listeners[i]!=null; i++)
			if(this._listeners[i] instanceof ConnectionListener)
				((ConnectionListener)this._listeners[i]).rolledback(evt);
	}
	/**
	 * Utility method for removing a ConnectionListener
	 * 
	 * @param cl ConnectionListener
	 * @see ConnectionListener
	 */
	public void removeConnectionListener(ConnectionListener cl) {
		super.removeParameterListener(cl);
	}
}
