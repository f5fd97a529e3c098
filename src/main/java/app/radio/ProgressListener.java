package app.radio;

public interface ProgressListener
{
	/**
	 * Resizes the loader's memory cache.
	 */
	public void setMemoryCacheSize(int size);
}
