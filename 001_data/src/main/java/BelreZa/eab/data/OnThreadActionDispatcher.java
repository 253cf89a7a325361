package BelreZa.eab.data;

/**
 * Runs one action of an OnThreadActionExecutor on a background thread of its own.
 * The thread is started when the dispatcher is built.
 */
class OnThreadActionDispatcher implements Runnable
{
	private OnThreadActionExecutor _executor;
	private String _action;
	private Object[] _params;
	private final Thread _thread; // the background thread of this dispatcher

	/**
	 * Starts the specified action on a new background thread
	 *
	 * @param executor The object that executes the action
	 * @param action Name of the action to be executed
	 * @param params Parameters for the action
	 */
	OnThreadActionDispatcher(OnThreadActionExecutor executor, String action, Object[] params)
	{
		_executor = executor;
		_action = action;
		_params = params;
		_thread = new Thread(this, action);
		_thread.start();
	}
	/**
	 * @return true if the calling thread is the background thread of this dispatcher
	 */
	boolean onBackground() { return Thread.currentThread() == _thread; }
	/**
	 * Executes the action; an exception goes to the executor's _handleException
	 */
	public void run()
	{
		try
		{
			_executor._executeAction(_action, _params);
		}
		catch(Exception e)
		{
			_executor._handleException(e);
		}
	}
}
