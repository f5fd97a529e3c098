package app.radio;

public interface ItemMoveListener
{
	/**
	 * Reports that an item moved from one position to another.
	 */
	public void onMove(int fromPosition, int toPosition);

	public void onSwap(int lo, int hi);
}
