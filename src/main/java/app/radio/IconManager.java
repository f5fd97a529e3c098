/*
 * Connects a local and a remote load queue and caches each surface that either one produces. A
 * local job that yields a surface is cached and reported. Otherwise it is rebuilt for remoteLoader
 * and offered to the remote queue, whose listener caches any surface and reports the result, null
 * or not.
 */
package app.radio;

public class IconManager implements IconService {
	
	private static final String tag = IconManager.class.getSimpleName();

	/**
	 * Holds successful surfaces by job key; null results are never stored.
	 */
	private SynchronizedCache<String, Surface> cache = new SynchronizedCache<String, Surface>();
	private JobSink localQueue;
	private JobSink remoteQueue;
	private IconLoader3 localLoader;
	private IconLoader3 remoteLoader;
	private ForwardingListener localListener;
	private CachingListener remoteListener;
	
	public IconManager(JobSink localQueue, JobSink remoteQueue, IconLoader3 localLoader, IconLoader3 remoteLoader) {
		this.localQueue = localQueue;
		this.remoteQueue = remoteQueue;
		this.localLoader = localLoader;
		this.remoteLoader = remoteLoader;
		this.localListener = new ForwardingListener();
		this.remoteListener = new CachingListener();
	}
	
	/**
	 * When the local load yields nothing, the job is handed to the remote queue.
	 */
	class ForwardingListener implements IconJobListener {
		
		private ForwardingListener() {}
		
		@Override
		public void onJobCompleted(IconJob job, Surface surface) {
			if (surface != null) {
				cache.put(job.key, surface);
				job.callback.onIconReady(job.key, surface);
			} else {  // forward job to the remote queue
				if (remoteLoader != null) {
					// The new job keeps the key, size and callback but swaps in the remote loader
					// and the caching listener.
					IconJob job2 = new IconJob(
							job.key, job.width, job.height, remoteLoader, remoteListener, job.callback);
					Logger.debug(IconManager.getTag(), "notify_iconJobCompleted xfer to remote q: "+job.key);
					remoteQueue.offer(job2);
				} else {
					job.callback.onIconReady(job.key, null);  // send callback right away
				}
			}
		}
		
	}
	
	class CachingListener implements IconJobListener {
		
		private CachingListener() {}
		
		@Override
		public void onJobCompleted(IconJob job, Surface surface) {
			if (surface != null)
				cache.put(job.key, surface);
			job.callback.onIconReady(job.key, surface);  // could be null
		}
		
	}

	static String getTag() {
		return tag;
	}


}
