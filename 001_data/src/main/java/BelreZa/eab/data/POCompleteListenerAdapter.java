package BelreZa.eab.data;

/**
 * An adapter class used to define a sub-class of @see eab.data.POCompleteListener
 * without defining all methods
 */
public class POCompleteListenerAdapter extends ParameterListenerAdapter implements POCompleteListener {
	/**
	 * Empty implementation of method in class @see POCompleteListener
	 *
	 * @param poce POCompleteEvent 
	 * @see POCompleteEvent
	 * @see POCompleteListener
	 */
	public void cancelComplete(POCompleteEvent poce) { };
	/**
	 * Empty implementation of method in class @see POCompleteListener
	 *
	 * @param poce POCompleteEvent 
	 * @see POCompleteEvent
	 * @see POCompleteListener
	 */
	public void retrieveComplete(POCompleteEvent poce) { };
	/**
	 * Empty implementation of method in class @see POCompleteListener
	 *
	 * @param poce POCompleteEvent 
	 * @see POCompleteEvent
	 * @see POCompleteListener
	 */
	public void SPCComplete(POCompleteEvent poce) { };
	/**
	 * Empty implementation of method in class @see POCompleteListener
	 *
	 * @param poce POCompleteEvent 
	 * @see POCompleteEvent
	 * @see POCompleteListener
	 */
	public void updateComplete(POCompleteEvent poce) { };
}
