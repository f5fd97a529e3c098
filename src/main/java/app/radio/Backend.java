package app.radio;

/**
 * The network side of a platform.
 */
public interface Backend {
	/**
	 * Only creates the download; the caller connects, reads and closes it.
	 */
	Download createDownload(String url);
}
