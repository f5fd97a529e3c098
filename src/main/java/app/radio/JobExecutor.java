package app.radio;

/**
 * Executes jobs, whatever that means.
 */
public interface JobExecutor {
	/** Submit job for execution.
	 * @throws QueueFullException if job can not be taken due to resource limits.
	 */
	void submit(Runnable job) throws QueueFullException;
	/**
	 * Callback mechanism. The executor delivers the callback (refresh()) on its
	 * worker thread.
	 */
	void requestCallback(Refreshable callback);
}
