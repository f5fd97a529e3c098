/*
 * Holds the cell geometry, text sizes and per-state colors that StyleItemView reads; StyleItemView
 * also uses iconBounds to size and place the channel image.
 */
package app.radio;

public class ItemStyle {

	public IntPoint size = new IntPoint();
	public IntPoint titleOffset = new IntPoint();
	public IntPoint subtitleOffset = new IntPoint();
	public IntRect iconBounds = new IntRect();
	public IntRect titleBounds = new IntRect();
	public IntRect subtitleBounds = new IntRect();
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
	 * Indexed by the state 0 to 3 that StyleItemView's draw computes.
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
