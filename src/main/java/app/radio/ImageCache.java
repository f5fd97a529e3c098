/*
 * Keeps up to maxSize rendered cell images keyed by id, in least-recently-used order. An image
 * pushed out by an insert is held as recycledImage, and createOrRecycle hands it to the next new
 * key instead of allocating. Otherwise createOrRecycle creates an image of the configured cell
 * size. configure must run before createOrRecycle allocates, since it supplies the factory.
 */
package app.radio;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageCache {
    private static final String LOG_TAG = ImageCache.class.getSimpleName();

    class LruMap extends LinkedHashMap<String, Image> {

		private LruMap() {
			// Runs before configure, so maxSize is still 10 and only sets the initial capacity;
			// access order makes lookup's get count as a use.
			super(maxSize, 1, true);
		}
		
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Image> eldest) {
	        Logger.debug(LOG_TAG, "removeEldestEntry max=" + maxSize
	        		+ " size="+ super.size());
	        // Checked against the live maxSize, so a new limit from configure applies to later
	        // inserts.
	        if (super.size() > maxSize) {
	        	recycledImage = eldest.getValue();
	        	return true;
	        }
			return false;
		}
	};

    private GraphicsFactory2 imageFactory;
    private int cacheCols;
    private int cacheRows;

	private Image recycledImage;
	private int maxSize = 10;

	private LruMap lruMap;
	
	public ImageCache() {
		cacheRows = 0;
		lruMap = new LruMap();
	}

    public void configure(GraphicsFactory2 factory, int maxSize, int cacheCols, int cacheRows) {
        this.imageFactory = factory;
        this.maxSize = maxSize;
        // Both sizes start at 0, so the first configure with a real size, and any later size
        // change, empties the map and pre-allocates one image to recycle.
        if (this.cacheCols != cacheCols || this.cacheRows != cacheRows) {
            lruMap.clear();
            recycledImage = factory.createImage(cacheCols, cacheRows);
        }

        this.cacheCols = cacheCols;
        this.cacheRows = cacheRows;
    }

    public Image lookup(String cid) {
        Logger.debug(LOG_TAG, "lookupImgN: " + cid);
    	return lruMap.get(cid);
    }

    public Image createOrRecycle(String cid) {
        Image image;
        if (recycledImage != null) {
            image = recycledImage;
            recycledImage = null;
            Logger.debug(LOG_TAG, "createImgV: Recycling: " + cid);
            lruMap.put(cid, image);
        }
        else {
            Logger.debug(LOG_TAG, "createImgV: Creating: " + cid);
            image = imageFactory.createImage(cacheCols, cacheRows);
            lruMap.put(cid, image);
        }
        return image;
    }

    public void clearAll() {
        lruMap.clear();
    }

}
