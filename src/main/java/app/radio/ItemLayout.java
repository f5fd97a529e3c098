/*
 * Plain holder of item geometry, text sizes and color arrays. ListLayout fills it during layout,
 * and every ItemView built from that layout reads it while drawing and hit-testing.
 */
package app.radio;

public class ItemLayout {
	
	public int strokeWidth;
	public float cornerRadius;
	public int spacing;
	public IntPoint surfaceSize = new IntPoint();
	public int gap;
	public IntPoint titlePos = new IntPoint();
	public IntPoint subtitlePos = new IntPoint();
	public IntPoint iconPos = new IntPoint();
	public int iconSize;
	public int titleSize;
	public int subtitleSize;
	public IntPoint badgePos = new IntPoint();
	public IntRect iconBounds = new IntRect();
	public IntRect textBounds = new IntRect();
	public IntRect subtitleBounds = new IntRect();
	public IntRect titleBounds = new IntRect();
	public IntRect menuBounds = new IntRect();
	public IntRect badgeBounds = new IntRect();
	public IntRect barBounds = new IntRect();		
	
	/**
	* Colors.
	*/
	public int[] bgColors;
	/**
	 * Like bgColors, every color array here is indexed by ItemView's drawing mode 0 to 3, so each
	 * array it reads needs at least four entries.
	 */
	public int[] textColors;
	public int[] borderColors;
	public int[] accentColors;
	public int[] selectedColors;
	public int[] pressedColors;
	public int[] badgeColors;
	public int[] barColors;
	public int[] dividerColors;
	
}
