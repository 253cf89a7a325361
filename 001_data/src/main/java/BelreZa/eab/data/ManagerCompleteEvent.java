package BelreZa.eab.data;

/**
 * This class is used to encapsulate data access manager complete events
 */
public class ManagerCompleteEvent extends ParameterEvent {

/**
 * Creates a new instance of this class
 *
 * @param    source     the object on which the Event initially occurred
 * @param    param     the parameter that changed
 */
public ManagerCompleteEvent(Object source, String param) {
	super(source, param);
	}
/**
 * Creates a new instance of this class
 *
 * @param    source     the object on which the Event initially occurred
 * @param    param     the parameter that changed
 * @param    result    the result of the manager operation
 */
public ManagerCompleteEvent(Object source, String param, Object result) {
	// Use this form when the operation has a result to hand to listeners; the two-argument form
	// carries none.
	super(source, param, result);
	}
}
