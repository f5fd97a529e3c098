package app.radio;

/**
 * One icon to load: its key and size, the loader that loads it, the listener told of the result
 * and the callback of whoever asked. Equal jobs (same key, size and loader) are queued once.
 */
public class IconJob {
	public final String key;
	public final int width;
	public final int height;
	public final IconLoader3 loader;
	public final IconJobListener listener;
	public final IconCallback callback;

	public IconJob(String key, int width, int height, IconLoader3 loader, IconJobListener listener, IconCallback callback) {
		this.key = key;
		this.width = width;
		this.height = height;
		this.loader = loader;
		this.listener = listener;
		this.callback = callback;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IconJob))
			return false;
		IconJob other = (IconJob) o;
		return key.equals(other.key) && width == other.width && height == other.height && loader == other.loader;
	}

	@Override
	public int hashCode() {
		return key.hashCode() * 31 + width * 7 + height;
	}
}
