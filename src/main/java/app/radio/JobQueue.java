package app.radio;

import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Bounded queue that hands jobs to an executor a few at a time and retries later when the executor
 * refuses them.
 */
public class JobQueue<JOB, RESULT> {
	private static final String TAG = JobQueue.class.getSimpleName();
	
	class QueuedJob {
		public JOB job;
		public ResultHandler<RESULT> callback;

		public QueuedJob(JOB job, ResultHandler<RESULT> callback) {
			this.job = job;
			this.callback = callback;
		}
		@Override
		public String toString() {
			return job.toString();
		}
	}

	class PumpCallback implements Refreshable {
		@Override
		public void refresh() {
			JobQueue.this.refresh();
			JobQueue.this.drainCallbacks();
		}
	}
	
	private PumpCallback pump = new PumpCallback();
	private JobExecutor executor;
	
	/** Identical (duplicate) items will be discarded, if true. */
	private boolean dedupe = true;
	/** Discard the oldest entry when the queue is full, if true.
	 * Otherwise, an exception is thrown.
	 */
	private boolean discardOnFull = true;
	/** Provides concurrent access to the job queue. */
	private Object lock = new Object();
	/** The maximum number of jobs that can be pending. */
	private int maxQueued = 8;
	/** Limits the number of jobs to submit at a time. */
	private int maxPerPump = 3;
	/** The pending jobs. */
	private LinkedList<QueuedJob> pending = new LinkedList<QueuedJob>();
	
	/** Synchronizes access to <code>finished</code>. */
	private Object finishLock = new Object();
	private LinkedList<Refreshable> finished = new LinkedList<Refreshable>();
	
	public JobQueue(JobExecutor executor) {
		this.executor = executor;
	}
	public void setMaxQueued(int n) { this.maxQueued = n; }

	/**
	 * Duplicates and jobs dropped for space get onError with isLast true; the drop callback runs
	 * outside the lock.
	 */
	public void enqueue(final JOB job, final ResultHandler<RESULT> callback) throws QueueFullException {
		QueuedJob oldJob = null;
		synchronized (lock) {
			if (dedupe) {
				if (isDuplicate(job)) {
					if (callback != null) {
						callback.onError(new DiscardedJobException("Discarded duplicate"), true);
					}
					Logger2.debug(TAG, "dup: " + job);
					return;
				}
			}
			int size = pending.size();
			// At maxQueued the oldest pending job is evicted; with 8 queued, the ninth pushes out
			// the first.
			if (size >= maxQueued) {
				if (!discardOnFull) {
					throw new QueueFullException("q size: " + size);
				} else {
					// Discard oldest
					oldJob = pending.removeFirst();
				}
			}
			pending.add(new QueuedJob(job, callback));
		}
		if (oldJob != null && oldJob.callback != null) {
			oldJob.callback.onError(new DiscardedJobException("Discarded for new item"), true);
		}
		// poke it to work through the queue
		refresh();
	}
	
	/**
	 * Same as enqueue but a full queue is reported through the callback instead of thrown.
	 */
	public void offer(JOB job, ResultHandler<RESULT> callback) {
		try {
			enqueue(job, callback);
		} catch (Exception e) {
			// deliver the error to the callback
			if (callback != null) {
				callback.onError(e, false);
			}
		}
	}
	
	protected boolean isSameJob(JOB job1, JOB job2) {
		return job1.equals(job2);
	}
	
	/** Override to provide data processing. */
	protected RESULT process(JOB job, JobAware listener) throws FileNotFoundException, StreamException {
		return null;
	}
	
	/** Default execution of a job.
	 * Override for different delegation model.
	 */
	protected void execute(JOB job, ResultHandler<RESULT> callback) {
		try {
			RESULT result = process(job, callback);
			if (callback != null) {
				callback.onResult(result);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onError(e, true);
			}
		}
	}
	
	public CallbackTask<RESULT> newTask(final JOB job) {
		return new CallbackTask<RESULT>() {
			private ResultHandler<RESULT> callback;

			@Override
			public void run() {
				execute(job, callback);
			}
			
			@Override
			public void setCallback(ResultHandler<RESULT> callback) {
				this.callback = callback;
			}
			@Override
			public String toString() {
				return job.toString();
			}
		};
	}
	
	/**
	 * Submits at most maxPerPump jobs; called under lock so order in pending is kept.
	 */
	private void refresh() {
		synchronized (lock) {
			int numPumped = 0;
			for (; numPumped < maxPerPump && pending.size() > 0; numPumped++) {
				// Pump up to maxPerPump jobs per callback
				QueuedJob qJob = pending.removeFirst();
				CallbackTask<RESULT> task = newTask(qJob.job);
				task.setCallback(qJob.callback);
				try {
					// keeps the cancellation handler below reachable for the compiler
					if (false) {
						throw (JobCancelledException) null;
					}
					executor.submit(task);
				} catch (QueueFullException ex) {
					// Defer for another callback and put it back in the queue
					executor.requestCallback(pump);
					pending.addFirst(qJob);
					break;
				} catch (JobCancelledException cancel) {
					qJob.callback.onError(cancel, false);
				}
			}
		}
	}
	
	/**
	 * Delivers one finished item per pump and re-requests the pump while more remain.
	 */
	private void drainCallbacks() {
		Refreshable callback = null;
		int size;
		synchronized (finishLock) {
			if (finished.size() > 0) {
				callback = finished.removeFirst();
			}
			size = finished.size();
		}
		if (callback != null) {
			// Deliver the item
			callback.refresh();
		}
		if (size != 0) {
			// There may be more
			executor.requestCallback(pump);
		}
	}
	
	/** Returns true if the job is already pending. */
	private boolean isDuplicate(JOB job) {
		// Linear scan; cost grows with pending size, bounded by maxQueued.
		for (Iterator<QueuedJob> iter = pending.iterator(); iter.hasNext();) {
			QueuedJob qJob = iter.next();
			if (isSameJob(qJob.job, job)) {
				return true;
			}
		}
		return false;
	}
}
