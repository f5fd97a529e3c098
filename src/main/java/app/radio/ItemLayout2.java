/*
 * Works out the geometry of one grid cell for a channel list and writes it into a single
 * ItemModel, which every ModelItemView returned by newItem shares. Callers set size, padding and
 * gaps, then call layout. layout converts these with the display config and fits as many columns
 * as the width allows. It then widens each cell to use up the leftover width, derives the cell
 * height from measured text heights, and places the text bands, grip and badge inside the cell.
 * Because the model is shared, cells that already exist pick up new geometry and colors on their
 * next draw.
 */
package app.radio;

public class ItemLayout2 implements ButtonStyle {
	private static String TAG = ItemLayout2.class.getSimpleName();
	private static final float[] regularTextSizes = { 11, 13, 16, 18, 21 };
	private static final float[] compactTextSizes = { 10, 12, 14, 16, 19 };

	private IntPoint size = new IntPoint(300, 300);
	private IntRect padding = new IntRect(0, 0, 0, 0);
	private IntPoint spacing = new IntPoint(5, 5);
	private ScalableInt gridRule = new ScalableInt(2, 1);
	private IntPoint contentSize = new IntPoint();
	private IntRect contentPadding = new IntRect();
	private IntPoint itemSize = new IntPoint();
	private boolean smallScreen = false;

	private int columns;
	private int rows;
	private int gap;

	private ColorScheme palette = new ColorScheme();
	private int[] colors = new int[13];

	private IntPoint preferredSize = new IntPoint();
	private ItemModel model = new ItemModel();

	@Override
	public void setColorScheme(ColorScheme palette) {
		this.palette = palette;
		colors[0] = palette.getBackground();
		colors[1] = ColorScheme.blend(palette.getBackground(), palette.getForeground(), 0.12f);
		colors[2] = palette.getBackground();
		colors[3] = palette.getBackground();
		colors[4] = palette.getForeground();
		colors[5] = ColorScheme.blend(palette.getForeground(), palette.getBackground(), 0.35f);
		colors[6] = palette.getForeground();
		Logger3.logDebug(TAG, "clr be selected=" + String.format("0x%08X", colors[1]));
		colors[8] = palette.getHighlight();
		colors[7] = palette.getAccent();
		colors[9] = 0;
		int alphaColor = ColorScheme.blend(palette.getBackground(), palette.getForeground(), 0.30f);
		colors[10] = ColorScheme.withAlpha(alphaColor, 0xEE);
		colors[11] = ColorScheme.withAlpha(alphaColor, 0x88);
		colors[12] = ColorScheme.blend(palette.getBackground(), palette.getForeground(), 0.30f);

		// Pushes the new scheme into the shared model at once, so a palette change takes effect
		// without another layout call.
		applyPalette();
	}

	@Override
	public void setSize(IntPoint size) {
		this.size.copyFrom(size);
	}

	@Override
	public void setPadding(IntRect padding) {
		this.padding.copyFrom(padding);
	}

	@Override
	public void setGaps(IntPoint spacing) {
		this.spacing.copyFrom(spacing);
	}

	@Override
	public void layout(DisplayConfig dc, GraphicsFactory2 imageCache) {
		contentSize.copyFromScaled(size, dc);
		contentPadding.copyFromScaled(padding, dc);
		itemSize.copyFromScaled(spacing, dc);
		smallScreen = isSmallScreen(dc);

		gap = gridRule.resolve(dc);

		int width = contentSize.x - contentPadding.left - contentPadding.right;
		int cw = itemDimension(smallScreen, dc);

		// n cells fit when n*cw + (n-1)*gap <= width, which rearranges to (width + gap) / (gap +
		// cw). Example: width 1000, gap 10 and cw 160 give 1010 / 170 = 5, and 5*160 + 4*10 = 840
		// fits. A width narrower than one cell still gets one column.
		columns = (width + itemSize.x) / (itemSize.x + cw);
		if(columns < 1) {
			columns = 1;
		}
		// Leftover width is split evenly across the columns. Continuing the example with no
		// padding, 1000 - 840 = 160 spare pixels add 32 to each cell, so cw becomes 192. A
		// negative remainder, which a forced single column can produce, leaves cw unchanged.
		width = columns * cw + ((columns - 1) * itemSize.x) + contentPadding.left + contentPadding.right;
		int remainingSpace = contentSize.x - width;
		cw = cw + ((remainingSpace < 0? 0: remainingSpace) / columns);
		int corner = (int)(4 * dc.scaledDensity);
		int inset = (int)(4 * dc.scaledDensity);
		model.padding = corner;

		// The height of a lowercase w at the title size (index 3) and at the subtitle size (index
		// 2) gives the two line heights, taken as -top + bottom of each measured rectangle.
		FloatRect metrics = imageCache.measureText("w", 0, 1, null, textSize(3, dc), null);
		float line1 = -metrics.top + metrics.bottom;
		FloatRect subtitleMetrics = imageCache.measureText("w", 0, 1, null, textSize(2, dc), null);
		float line2 = -subtitleMetrics.top + subtitleMetrics.bottom + inset;

		line1 = line1 + inset - 2;
		line2 = line2 - 2;
		// Cell height is one title line, plus two subtitle lines, plus a corner margin at top and
		// bottom. Example: a title glyph of 20 and a subtitle glyph of 15 with inset 4 give line1
		// 22 and line2 17, so ch = 34 + 22 + 8 = 64.
		int ch = (int)(line2 * 2 + line1) + (corner + corner);

		// Counts how many cell heights plus the vertical gap fit into the padded height, then adds
		// one more row.
		rows = ((contentSize.y - contentPadding.top - contentPadding.bottom) / (itemSize.y + ch)) + 1;

		preferredSize.setWithMode(cw, ch, 0);

		model.strokeWidth = (int)(1 * dc.density);
		model.borderWidth = gap;
		model.cornerRadius = ch * 0.10f;
		int borderMargin = corner + corner;

		int innerLeft = borderMargin;
		if(cw > (itemDimension(smallScreen, dc) + borderMargin)) {
			innerLeft += borderMargin;
		}

		int innerRight = cw - borderMargin;
		int titleBottom = (int)(corner + line1);

		model.titleBounds.setBounds(innerLeft, corner, innerRight, titleBottom);
		model.titleOffset.set(innerLeft, (int)(corner - metrics.top + (inset / 2)));

		int subtitleTop = (int)(line2 / 2 + titleBottom);
		model.iconBounds.setBounds(innerLeft, subtitleTop, innerRight, (int)(subtitleTop + line2));
		model.countOffset.set((int)(innerLeft - subtitleMetrics.left), (int)(subtitleTop - subtitleMetrics.top - (inset / 2)));
		model.subtitleBounds.setBounds(innerLeft, titleBottom, innerRight, (int)(titleBottom + line2));
		model.subtitleOffset.set((int)(innerLeft - subtitleMetrics.left), (int)(titleBottom - subtitleMetrics.top + (inset / 2)));
		float detailTop = (int)(titleBottom + line1);
		model.detailBounds.setBounds(innerLeft, (int)detailTop, innerRight, (int)(detailTop + line2));
		model.detailOffset.set((int)(innerLeft - subtitleMetrics.left), (int)(detailTop - subtitleMetrics.top));

		// Grip and badge are squares whose side is 55% of the cell height less the double margin,
		// with their bottom at ch - margin. Example: ch 64 and margin 8 give side 27, so the grip
		// spans cw-27 to cw and rows 29 to 56.
		int border = (int)(ch * 0.55) - borderMargin;

		model.gripBounds.copyFrom(model.badgeBounds);
		model.gripBounds.bottom = ch - borderMargin;
		model.gripBounds.right = cw;
		model.gripBounds.left = model.gripBounds.right - border;
		model.gripBounds.top = model.gripBounds.bottom - border;

		// The badge takes the grip's vertical extent and sits directly to its left, so the grip
		// has to be placed first.
		model.badgeBounds.copyFrom(model.gripBounds);
		model.badgeBounds.right = model.gripBounds.left;
		model.badgeBounds.left = model.badgeBounds.right - border;

		applyTextSizes(dc, imageCache);
		applyPalette();
	}

	@Override
	public int columns() {
		return columns;
	}

	@Override
	public int rows() {
		return rows;
	}

	@Override
	public IntPoint cellSize() {
		return preferredSize;
	}

	@Override
	public GridItem newItem() {
		return new ModelItemView(model);
	}

	/**
	 * A screen counts as small when it is at most 480 px wide, or at most 2.2 inches wide by width
	 * over dpi. For example, 720 px at 320 dpi is 2.25 inches, so it is not small.
	 */
	private boolean isSmallScreen(DisplayConfig dc) {
		return (dc.width <= 480) || (((dc.width / (float)(dc.dpi)) <= 2.2f));
	}

	private int itemDimension(boolean smallScreen, DisplayConfig dc) {
		if(smallScreen) {
			return (int)(128 * dc.scaledDensity);
		}
		else {
			return (int)(160 * dc.scaledDensity);
		}
	}

	/**
	 * Takes index 0 to 4 into the table chosen by smallScreen. Layout uses 3 for the title, 2 for
	 * the subtitle and 0 for the index number.
	 */
	private float textSize(int index, DisplayConfig dc) {
		return (smallScreen? compactTextSizes: regularTextSizes)[index] * dc.scaledDensity;
	}

	private void applyTextSizes(DisplayConfig dc, GraphicsFactory2 imageCache) {
		float[] textSizes = smallScreen? compactTextSizes: regularTextSizes;
		model.size.copyFrom(preferredSize);

		model.titleTextSize = (int)(textSizes[3] * dc.scaledDensity);
		model.subtitleTextSize = (int)(textSizes[2] * dc.scaledDensity);
		model.countTextSize = (int)(textSizes[0] * dc.scaledDensity);
	}

	/**
	 * The item views index each of these arrays by a state from 0 to 3, so each palette array
	 * needs at least four entries.
	 */
	private void applyPalette() {
		ColorScheme p = palette;
		model.backgroundColors = p.getToolbarColors();
		model.subtitleColors = p.getPanelColors();
		model.titleColors = p.getToolbarTextColors();
		model.countColors = p.getPanelTextColors();
		model.borderColors = p.getButtonColors();
		model.gripColors = p.getButtonPressedColors();
		model.badgeBorderColors = p.getListTextColors();
		model.badgeColors = p.getButtonTextColors();
		model.badgeTextColors = p.getListColors();
	}
}
