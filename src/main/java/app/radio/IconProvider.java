/*
 * Hands out icon loaders that share one memory cache of ten entries. It also decodes a bundled
 * icon image on the first request and keeps it for later calls.
 */
package app.radio;

import android.graphics.Bitmap;

import java.io.InputStream;

public class IconProvider implements IconSource
{
	private String tag = IconProvider.class.getSimpleName();

	private Storage storage;

	private CacheStorage settings;

	private BoundedMap<Object, Object> cache;

	private HolderInfo resources;

	private Bitmap icon;

	public IconProvider(Storage storage, HolderInfo resources, StoreProvider sf)
	{
		this.settings = sf.getStore();
		this.storage = storage;
		this.resources = resources;

		cache = new LruMap<Object, Object>(10);
	}

	@Override
	public ProgressListener newLoader(boolean discardPrevious)
	{
		return new IconLoader(cache, storage, resources, settings);
	}

	/**
	 * Obtains icon image information.
	 * 
	 * @return bitmap information
	 */
	@Override
	public Bitmap getIcon()
	{
		// The icon is decoded only while none is held. A failed decode returns null, and the next
		// call tries again.
		if (icon == null)
		{
			try
			{
				InputStream sht = storage.openStream("radio_icon_144.png");
				Bitmap bitmap = BitmapLoader.decodeSampled(sht, 1, false);
				sht.close();
				icon = bitmap;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}

		return icon;
	}
}
