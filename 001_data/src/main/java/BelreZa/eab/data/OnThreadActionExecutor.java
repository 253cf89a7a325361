package BelreZa.eab.data;

/**
 * Interface for background thread executor
 */
interface OnThreadActionExecutor
{
	/**
	 * The class that implements this method should implement all the actions that 
	 * are to be excecuted on the background thread
	 *
	 * @param action Name of the action to be executed
	 * @param parms Parameters for the method
	 */
	abstract void _executeAction(String action, Object[] parms) throws Exception;
	/**
	 * To be implemented by the Class implementing interface. It is called to handle
	 * any exceptions that were thrown on the background thread
	 *
	 * @param e Exception thrown on the Backround thread
	 */
	abstract void _handleException(Exception e);
}
