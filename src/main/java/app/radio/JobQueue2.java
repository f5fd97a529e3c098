/*
 * Runs icon jobs one at a time on a background thread and holds at most one job. offer refuses a
 * job while another is pending or still loading. It starts a worker if none is running and
 * otherwise wakes the waiting one. The worker treats a load exception as a null surface and exits
 * after waitSeconds with no job.
 */
package app.radio;

public class JobQueue2 implements JobSink {
	
	private static final String tag = JobQueue2.class.getSimpleName();
	private Object lock = new Object();
	private IconJob pending;
	private int waitSeconds;
	private boolean running = false;
	
	public JobQueue2(int waitSeconds) {
		this.waitSeconds = waitSeconds;
	}

	@Override
	public boolean offer(IconJob job) {
		synchronized (lock) {
			if (pending != null)  // a job in progress
				return false;
			pending = job;
			if (!running)
				startThread(new Worker());
			else
				lock.notifyAll();
			return true;
		}
	}
	
	private void startThread(Runnable runnable) {
		new Thread(runnable).start();
	}

	class Worker implements Runnable {
		private boolean done = false;
		
		private Worker() {}
		
		@Override
		public void run() {
			synchronized (lock) {
				running = true;
			}
			do {
				IconJob job = null;
				synchronized (lock) {
					if (pending == null) {  
						// A waitSeconds of zero calls wait(0), which blocks until notified, so the
						// worker then never times out.
						try { lock.wait(waitSeconds*1000); } catch (Exception ignore) {}
					}
					if (pending == null) {  // timeout
						done = true;
						running = false;
					} else  // trigger next iteration
						job = pending;
				}
				if (job != null) {
					Surface surface = null;
					try {
						surface = job.loader.load(job.key, job.width, job.height);
					} catch (Exception ignore) {}
					synchronized (lock) {  // so another job can follow
						pending = null;
					}
					// The callback runs on the worker thread outside the lock, after pending is
					// cleared, so it may offer to this queue.
					job.listener.onJobCompleted(job, surface);
				}
			} while (!done);
			Logger.debug(JobQueue2.getTag(), "exit");
		}
	}
	
	static String getTag() {
		return tag;
	}

}
