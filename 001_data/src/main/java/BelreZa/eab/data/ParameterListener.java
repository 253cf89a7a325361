package BelreZa.eab.data;

import java.util.EventListener;

/**
 * An interface designed to notify whether a specific method was complete. Also 
 * notified of exceptions.
 *
 * @see ParameterSupport
 */
public interface ParameterListener extends EventListener {
	/**
	 * To be called upon the return of any specified method
	 *
	 * @param action ParameterEvent
	 * @see ParameterEvent
	 */
	public void actionCompleted(ParameterEvent action);
	/**
	 * To be called when an exception occurred
	 *
	 * @param event ParameterEvent
	 * @see ParameterEvent
	 */
	public void exceptionOccurred(ParameterEvent event);
}
