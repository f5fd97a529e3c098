package app.radio;

import android.graphics.Bitmap;

public interface IconSource
{
	/**
	 * Returns a loader that uses this provider's shared cache.
	 */
	public abstract ProgressListener newLoader(boolean discardPrevious);

	/**
	 * Obtains icon image information.
	 * 
	 * @return bitmap information
	 */
	public abstract Bitmap getIcon();

}
