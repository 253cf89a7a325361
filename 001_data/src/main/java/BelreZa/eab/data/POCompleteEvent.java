package BelreZa.eab.data;

/**
 * Event thrown (and caught) by @see POCompleteListener
 *
 * @see ParameterEvent
 */
public class POCompleteEvent extends ParameterEvent {
	/**
	 * Constructor 
	 *
	 * @param source The event source
	 * @param methName Method that was called
	 * @see ParameterEvent
	 */
	public POCompleteEvent(Object source, String methName) 	{
		// The event's parameter stays null here; use the three-argument form to attach one.
		super(source, methName);
	}
	/**
	 * Constructor 
	 *
	 * @param source The event source
	 * @param methName Method that was called
	 * @param parm Additional event parameter
	 * @see ParameterEvent
	 */
	public POCompleteEvent(Object source, String methName, Object parm) 	{
		// parm is stored by reference and returned from getParameter.
		super(source, methName, parm);
	}
}
