package app.radio;

public interface ItemMoveListener
{
	/**
	 * Reports a finished batch of slot 0 (networkCallback): the icons loaded and failed.
	 */
	public void onNetworkBatchDone(int loaded, int failed);

	public void onCacheBatchDone(int loaded, int failed);
}
