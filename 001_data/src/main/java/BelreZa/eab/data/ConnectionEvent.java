package BelreZa.eab.data;

/** This class represents a connection event. */
public class ConnectionEvent extends ParameterEvent
{
	/** Constructs a ConnectionEvent object. */
	public ConnectionEvent(Object pSource, String pMessage) {
		super(pSource, pMessage);
	}
	/** Constructs a ConnectionEvent object. */
	public ConnectionEvent(Object pSource, String pMessage, Object pData) {
		// Passes pData to ParameterEvent along with the source and the message.
		super(pSource, pMessage, pData);
	}
}
