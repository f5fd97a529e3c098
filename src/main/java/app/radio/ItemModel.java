/*
 * Mutable holder for one cell's pixel geometry, text sizes and colors. ItemLayout2 fills a single
 * instance, and all of its ModelItemView cells read it when drawing and hit-testing.
 */
package app.radio;

public class ItemModel {

	public IntPoint size = new IntPoint();
	public IntPoint titleOffset = new IntPoint();
	public IntPoint subtitleOffset = new IntPoint();
	public IntPoint detailOffset = new IntPoint();
	public IntPoint countOffset = new IntPoint();

	public IntRect titleBounds = new IntRect();
	public IntRect subtitleBounds = new IntRect();
	public IntRect detailBounds = new IntRect();
	public IntRect iconBounds = new IntRect();
	public IntRect badgeBounds = new IntRect();
	public IntRect gripBounds = new IntRect();

	public float cornerRadius;
	public int titleTextSize;
	public int subtitleTextSize;
	public int countTextSize;

	public int padding;
	public int borderWidth;
	public int strokeWidth;

	/**
	 * Each color array is indexed by item state: 0 plain, 1 marked, 2 active while not stopped, 3
	 * active and connected.
	 */
	public int[] backgroundColors;
	public int[] titleColors;
	public int[] subtitleColors;
	public int[] countColors;
	public int[] borderColors;
	public int[] gripColors;

	public int[] badgeColors;
	public int[] badgeTextColors;
	public int[] badgeBorderColors;

}
