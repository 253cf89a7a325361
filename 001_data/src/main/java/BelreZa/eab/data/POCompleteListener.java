package BelreZa.eab.data;

/**
 * An interface designed to provide functionality for asynchronous method
 * calls in the @see PersistentObject object
 */
public interface POCompleteListener extends ParameterListener {
	/**
	 * To be called upon the return of an update method call
	 * of the Persistent Object
	 *
	 * @param poce POCompleteEvent
	 * @see POCompleteEvent
	 */
	public void updateComplete(POCompleteEvent poce);
	/**
	 * To be called upon the return of a retrieve method
	 * call of the Persistent Object
	 *
	 * @param poce POCompleteEvent
	 * @see POCompleteEvent
	 */
	public void retrieveComplete(POCompleteEvent poce);
	/**
	 * To be called upon the return of an SPC method call
	 * of the Persistent Object.
	 *
	 * @param poce POCompleteEvent
	 * @see POCompleteEvent
	 */
	public void SPCComplete(POCompleteEvent poce);
	/**
	 * To be called when the method 'cancel()' on Persistent Object completes
	 *
	 * @param poce POCompleteEvent
	 * @see POCompleteEvent
	 */
	public void cancelComplete(POCompleteEvent poce);
}
