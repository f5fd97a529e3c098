/*
 * Builds the icon loading stack under the storage base folder. It creates a disk loader over the
 * save folder whose misses start a download into that folder, a download loader that also uses the
 * err folder, an asset loader, and two job queues. These are shared by two IconManager instances,
 * a LocalIconLoader over the asset loader, and an IconLoader2 that tries disk first and then the
 * download. Only the IconLoader2 and the LocalIconLoader are handed out.
 */
package app.radio;

import java.io.File;

public class IconCache 
{
	private static final String TAG = IconCache.class.getSimpleName();
	private LocalIconLoader localLoader;
	private IconLoader2 iconLoader;
	private IconService primarySource;
	private IconService fallbackSource;
	private IconLoader3 diskCache;
	private IconLoader3 remoteFetcher;
	private IconLoader3 memoryCache;
	private JobSink workQueue;
	private JobSink lightQueue;
	private File cacheDir;
	private File errorDir;
	private String[] mirrorUrls = {
		"https://icons1.example/3201"
		, "http://icons2.example/r/3201"
	};

    public IconCache(File diskCacheDir)
	{   
		File cacheRoot = new File(getCacheRoot(), "IconSvc");
		this.cacheDir = new File(cacheRoot, "save");
		this.errorDir = new File(cacheRoot, "err");
		
		// Both folders must exist before the loaders built below write to them.
		cacheDir.mkdirs();
		errorDir.mkdirs();

		// The setting "icon.mirror" (a system property) points the downloads at another server,
		// such as the stand-in server on this machine.
		String mirror = System.getProperty("icon.mirror");
		if (mirror != null)
			mirrorUrls = new String[] { mirror };
		remoteFetcher = new DownloadIconLoader(cacheDir, errorDir, mirrorUrls, 30);
		DiskIconLoader.MissingListener missingListener = new DiskIconLoader.MissingListener()
		{   
			@Override
		    public void onMissing(String fname, int size)
			{
				// Exceptions from the download are swallowed, so a failed fetch only leaves the
				// icon missing from disk.
				try{
					// download to cache
					remoteFetcher.load(fname, size, size);
				}
				catch(Exception ex)
				{
				}
			}
		};
		diskCache = new DiskIconLoader(cacheDir, missingListener);
		memoryCache = new AssetIconLoader();
		
		workQueue = new TaskQueue(10, 10);
		lightQueue = new JobQueue2(10);
		
		primarySource = new IconManager(workQueue, lightQueue, diskCache, remoteFetcher);
		fallbackSource = new IconManager(workQueue, lightQueue, memoryCache, null);
		localLoader = new LocalIconLoader(workQueue, memoryCache);

		iconLoader = new IconLoader2(workQueue, lightQueue, diskCache, remoteFetcher);
	}

    public IconLoader2 getIconLoader()
	{
		return iconLoader;
	}
	
	public LocalIconLoader getLocalLoader()
	{
		return localLoader;
	}
	
	/**
	 * Deletes both folders and recreates them empty, so loaders holding these File objects still
	 * have a valid target.
	 */
	public void clearCache()
	{
		IoUtils.deleteRecursively(cacheDir);
		IoUtils.deleteRecursively(errorDir);
		cacheDir.mkdirs();
		errorDir.mkdirs();
	}

	private File getCacheRoot()
	{
		return FactoryHolder.getFactory().getStorage().getBaseDir();
	}
}
