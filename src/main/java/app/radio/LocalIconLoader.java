/*
 * Loads icons from one fetcher through a queue, in front of a cache sized to three entries. A hit
 * is returned at once. A miss queues a job and returns null, and the result later goes to the
 * callback and is cached if present.
 */
package app.radio;

public class LocalIconLoader
{
	private static final String TAG = LocalIconLoader.class.getSimpleName();
	private IconLoader3 fetcher;
	private JobSink queue;
	private SynchronizedCache<String, Surface> cache;
	private LocalListener listener;

	public LocalIconLoader(JobSink queue, IconLoader3 fetcher)
	{
		this.queue = queue;
		this.cache = new SynchronizedCache<String, Surface>();
		cache.resize(3);
		this.fetcher = fetcher;
		listener = new LocalListener();
	}
	
	public Surface loadIcon(String key, int w, int h, IconCallback callback) throws IconLoadException
	{   
	    Surface ret = cache.get(key);
		// A width or height of zero or less is not checked. Example: a cached 64 by 64 icon serves
		// w=0, h=64, but a request with w=128 misses.
		if(ret != null 
		   && (w > 0 && ret.getWidth() != w
		        || h > 0 && ret.getHeight() != h
	    ))
	    {
			ret = null;
		}
		
		if(ret == null)
		{
			IconJob job = new IconJob(key, w, h, fetcher, listener, callback);
			if(!queue.offer(job))
				throw new IconLoadException();
		}

		Logger.debug(TAG, "findIcon " + key + " w=" + w + "ret=" + ret);
		return ret;
	}

	class LocalListener implements IconJobListener
	{
		private LocalListener() {}

		@Override
		public void onJobCompleted(IconJob job, Surface srf)
		{
			if(srf == null){
				job.callback.onIconReady(job.key, null);
			}
			else {
     			cache.put(job.key, srf);
				job.callback.onIconReady(job.key, srf);
			};
		}
	}
}
