/*
 * Loads icons by key through a memory cache, then a local fetcher, then a remote fetcher. loadIcon
 * answers from the cache when the width matches; otherwise it queues a local job, returns null and
 * delivers the result later through the callback. ForwardListener caches a local hit or hands a
 * miss to the remote queue, and DeliverListener caches and delivers the remote result.
 */
package app.radio;

public class IconLoader2
{
	private static final String TAG = IconLoader2.class.getSimpleName();
	private IconLoader3 localFetcher;
	private IconLoader3 remoteFetcher;
	private ForwardListener forwardListener;
	private DeliverListener deliverListener;
	private JobSink primaryQueue;
	private JobSink remoteQueue;
	private SynchronizedCache<String, Surface> cache;
	 	
	public IconLoader2(JobSink primaryQueue, JobSink remoteQueue, IconLoader3 localFetcher, IconLoader3 remoteFetcher)
	{
		this.cache = new SynchronizedCache<String, Surface>();
		
		this.primaryQueue = primaryQueue;
		this.remoteQueue = remoteQueue;
		this.localFetcher = localFetcher;
		this.remoteFetcher = remoteFetcher;

		forwardListener = new ForwardListener();
		deliverListener = new DeliverListener();
	}	

	static String getTag()
	{
		return TAG;
	}
	
	public void setCacheSize(int cap)
	{
		// Only grows the cache; a smaller cap is ignored.
		if(cache.size() < cap)
			cache.resize(cap);
	}
	
	public Surface loadIcon(String key, int w, IconCallback callback) throws IconLoadException
	{   
	    Surface ret = cache.get(key);
		// Example: a cached 64-pixel icon requested at width 128 misses, so a 128 by 128 job is
		// queued and null is returned.
		if(ret == null || ret.getWidth() != w)
		{
			IconJob job = new IconJob(key, w, w, localFetcher, forwardListener, callback);
			boolean resp = primaryQueue.offer(job);
			if(!resp)
				throw new IconLoadException();
			ret = null;
		}
		
		Logger.debug(TAG, "findIcon " + key + " w=" + w + "ret=" + ret);
		return ret;
	}
	
	class ForwardListener implements IconJobListener
	{
		private ForwardListener() {}

		@Override
		public void onJobCompleted(IconJob job, Surface srf)
		{   
			if(srf == null)
			{
				// The remote job reuses the original callback, so on a local miss the caller hears
				// only once, from DeliverListener.
				IconJob job2 = new IconJob(job.key, job.width, job.height, remoteFetcher, deliverListener, job.callback);
				Logger.debug(getTag(), "notify_iconJobCompleted xfer to remote q: " + job.key);
				remoteQueue.offer(job2);
			}
			else{
     			cache.put(job.key, srf);
				job.callback.onIconReady(job.key, srf);
			}
		}
	}
	
	class DeliverListener implements IconJobListener
	{
		private DeliverListener() {}

		@Override
		public void onJobCompleted(IconJob job, Surface srf)
		{
			if(srf != null){
     			cache.put(job.key, srf);
			}
			// The callback runs even when the surface is null, so callers learn that the remote
			// load failed.
			job.callback.onIconReady(job.key, srf);
		}
	}
}
