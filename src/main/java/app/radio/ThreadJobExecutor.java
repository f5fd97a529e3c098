package app.radio;

import java.util.LinkedList;

/** The send queue is limited to one pending job. A single thread worker is used
 * and shutdown after an idle timeout.
 * The job queue must be smart enough to pump the worker with enough data.
 */
public class ThreadJobExecutor implements JobExecutor {
	private static final String TAG = ThreadJobExecutor.class.getSimpleName();

	class WorkerThread extends Thread {
		@Override
		public void run() {
			while (!stopped) {
				Runnable job = null;
				Refreshable callback = null;
				// A job and a callback can both be taken in one pass; the job runs first.
				synchronized (lock) {
					// Prefer jobs over callbacks
					if (pendingJob != null) {
						job = pendingJob;
						pendingJob = null;
					}
					if (callbacks.size() > 0) {
						callback = callbacks.removeFirst();
					}
					if (job == null && callback == null) {
						// We're idle
						try {
							Logger2.debug(TAG, "waiting...");
							// Wakes on submit's notifyAll or after the idle timeout, 20 seconds by
							// default.
							lock.wait(idleTimeoutSec * 1000);
							Logger2.debug(TAG, "waiting done: qJob=" + pendingJob + " cb=" + callbacks.size());
							// Still empty after waiting, so the worker ends and the next submit
							// starts a new one.
							if (pendingJob == null && callbacks.size() == 0) {
								// Idle timeout - stop worker
								stopped = true;
								worker = null;
								Logger2.debug(TAG, "stopping thr");
								return;
							}
						} catch (InterruptedException e) {
							// interrupted
							Logger2.debug(TAG, "interrupted");
						}
					}
				}
				if (job != null) {
					doJob(job);
				}
				if (callback != null) {
					doCallback(callback);
				}
			}
		}
		
		private <T extends Runnable> void doJob(T job) {
			Logger2.debug(TAG, "doJob: ");
			job.run();
		}
		private void doCallback(Refreshable callback) {
			Logger2.debug(TAG, "doCallback");
			callback.refresh();
		}
	}

	private int idleTimeoutSec = 20;
	/** Synchronizes running thread and polling.
	 * Only one reads and one writes at a time.
	 */
	private Object lock = new Object();
	
	private Thread worker;
	private Runnable pendingJob;
	private LinkedList<Refreshable> callbacks = new LinkedList<Refreshable>();
	private boolean stopped = false;
	
	static String getTag() {
		return TAG;
	}
	
	public ThreadJobExecutor() {
	}
	
	@Override
	public void submit(final Runnable job) throws QueueFullException {
		synchronized (lock) {
			// Restarts the worker if it stopped after idling.
			if (worker == null || !worker.isAlive()) {
				stopped = false;
				worker = new WorkerThread();
				worker.start();
			}
			if (pendingJob != null) {
				throw new QueueFullException("Full: " + 1);
			}
			pendingJob = job;
			// Notify
			lock.notifyAll();
		}
	}

	@Override
	public void requestCallback(Refreshable callback) {
		Logger2.debug(TAG, "requestCallback: " + callback);
		synchronized (lock) {
			// The same callback object is queued at most once until it runs.
			if (!callbacks.contains(callback))	{
				callbacks.add(callback);
			}
			if (worker == null || !worker.isAlive()) {
				stopped = false;
				worker = new WorkerThread();
				worker.start();
			}
			lock.notifyAll();
		}
	}
	
}
