package BelreZa.eab.data;

/** The listener interface to receive connection events. */
public interface ConnectionListener extends ParameterListener
{
	/** This method is called after the connection has been made. */
	public void connected(ConnectionEvent pEvent);
	/** This method is called after the connection has been disconnected. */
	public void disconnected(ConnectionEvent pEvent);
	/** This method is called after the connection has been committed. */
	public void committed(ConnectionEvent pEvent);
	/** This method is called after the SQL has been executed. */
	public void executedSQL(ConnectionEvent pEvent);
	/** This method is called after the connection has been rolled back. */
	public void rolledback(ConnectionEvent pEvent);
	/** This method is called after the running SQL statment has been canceled. */
	public void cancelled(ConnectionEvent pEvent);
}
