package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds bitmaps by ID.
 */
@ThreadSafe
public final class BitmapCache {
	
  /**
   * The concurrent map lets get run from any thread without extra locking.
   */
  private Map<Integer, Bitmap> bitmaps = new ConcurrentHashMap<Integer, Bitmap>();
  /**
   * This counter is not read or incremented anywhere shown.
   */
  private AtomicInteger idCounter = new AtomicInteger(0);
  
  /**
   * Get a bitmap based on ID.
   * 
   * @return the bitmap associated with the given ID, or {@code null} if no bitmap can be found.
   */
  public final Bitmap getBitmap(Integer id) {
    return bitmaps.get(id);
  }
}
