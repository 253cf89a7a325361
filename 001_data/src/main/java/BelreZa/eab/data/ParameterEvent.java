package BelreZa.eab.data;

import java.util.EventObject;

/** Event thrown (and caught) by @see ParameterListener.
 *
 */
public class ParameterEvent extends EventObject {
	/**
	 * Null when built with the source-only constructor.
	 */
	private String action;
	/**
	 * Null unless the three-argument constructor was used.
	 */
	private Object parm;
	/**
	 * Constructor 
	 *
	 * @param source Components where this event was received/initiated
	 * @see EventObject
	 */
	public ParameterEvent(Object source) {super(source); }
	/**
	 * Constructor 
	 *
	 * @param action The event Action
	 * @see ParameterEvent
	 */
	public ParameterEvent(Object source, String action) { 
		super(source); 
		this.action = action;
	}
	/**
	 * Constructor 
	 *
	 * @param action The event Action
	 * @param parm Additional event parameter
	 * @see ParameterEvent
	 */
	public ParameterEvent(Object source, String action, Object parm) { 
		super(source);
		this.action = action;
		this.parm = parm;
	}
	/**
	 * Gets the action that was called for the Parameter Event
	 * @return Action
	 * @see ParameterEvent
	 */
	public String getActionName() { return this.action; }
	/**
	 * Gets the parameter of the Parameter Event
	 * @return Parameter
	 * @see ParameterEvent
	 */
	public Object getParameter() { return this.parm; }
	/**
	 * Returns the String representation of the object
	 * @return String a string containing Source, Action (optional) and
	 * Parameter (optional)
	 */
	public String toString() {
		// Null parts are omitted, and the two parts are joined with no separator. For example,
		// action "cancel()" with parm 5 gives "action: cancel()param: 5".
		String out = super.toString() + ".\n\tParameterEvent: " + 
					(this.action != null ? "action: " + this.action : "") +
					(this.parm != null ? "param: " + parm.toString() : "");
		return out;	
	}
}
