/*
 * Computes list-row geometry for channel items: how many columns and rows fit, each cell's pixel
 * size, and where ItemView draws its icon, three text rows, menu bar and badge. The setters store
 * unscaled size, padding, gap and color scheme. layout converts them with the DisplayConfig, fills
 * the shared ItemLayout, then refreshes its text sizes and color arrays. newItem passes that same
 * ItemLayout to every ItemView, and columns, rows and cellSize report the last layout's results.
 */
package app.radio;

public class ListLayout implements ButtonStyle {
	
    /**
     * Tag for logging.
     */
    private static final String LOG_TAG = ListLayout.class.getSimpleName();
    
    /** Large text sizes. */
    private static final float[] SIZES_LARGE = new float[] {11, 13, 16, 18, 21};

    /** Small text sizes. */
    private static final float[] SIZES_SMALL = new float[] {10, 12, 14, 16, 19};
    
    /**
     * Color scheme.
     */
    private int[] colors = new int[13];
    
    /** Screen size. */
    private IntPoint screenSize = new IntPoint(300, 300);
    
    /**
     * Padding.
     */
    private IntRect padding = new IntRect(0, 0, 0, 0);

    /**
     * Grid gap. 
     */
    private IntPoint gap = new IntPoint(5, 5);
    
    /**
     * Border width.
     */
    private ScalableInt borderWidth = new ScalableInt(2,  1);

    /**
     * Size of the content area in pixels.
     */
    private IntPoint contentSize = new IntPoint();
    
    /**
     * Padding in pixels.
     */
    private IntRect contentPadding = new IntRect();
    
    /**
     * Gap in pixels.
     */
    private IntPoint itemGap = new IntPoint();
    
    /**
     * True if narrow screen.
     */
    private boolean compact = false;
        
    /**
     * Border width in pixels.
     */
    private int spacing;
    
    /** Color scheme. */
    private ColorScheme scheme = new ColorScheme();
    
    /**
     * Item metrics.
     */
    private ItemLayout metrics;
    
	/**
     * Item size.
     */
    private IntPoint size = new IntPoint();
    
    /**
     * Number of columns.
     */
    private int columns;
    
    /**
     * Number of rows.
     */
    private int rows;
    
    
    /**
     * <b>Create layout.</b>
     */
    public ListLayout() {
    	metrics = new ItemLayout();
    }

    
    
    /**
     * <b>Apply a color scheme.</b> 
     */
    @Override
    public void setColorScheme(ColorScheme scheme) {
        this.scheme = scheme;

        // Builds the same 13-entry derived palette as GridLayout; index 9 is fully transparent.
        colors[0] = scheme.getBackground();
        colors[1] = ColorScheme.blend(scheme.getBackground(), scheme.getForeground(), 0.12f);
        colors[2] = scheme.getBackground();
        colors[3] = scheme.getBackground();
        colors[4] = scheme.getForeground();
        colors[5] = ColorScheme.blend(scheme.getForeground(), scheme.getBackground(), 0.35f);
        colors[6] = scheme.getForeground();
        Logger3.logDebug(LOG_TAG, "clr be selected=" + String.format("0x%08X", colors[1]));
        colors[8] = scheme.getHighlight();
        colors[7] = scheme.getAccent();
        colors[9] = 0x00000000;
        int border = ColorScheme.blend(scheme.getBackground(), scheme.getForeground(), 0.3f);
        colors[10] = ColorScheme.withAlpha(border, 238);
        colors[11] = ColorScheme.withAlpha(border, 136);
        colors[12] = ColorScheme.blend(scheme.getBackground(), scheme.getForeground(), 0.3f);
        
        // Refreshes the shared ItemLayout's color arrays at once.
        applyColors();
    }
    
    /**
     * <b>Set screen dimensions.</b> 
     */
    @Override
    public void setSize(IntPoint screenSize) {
    	this.screenSize.copyFrom(screenSize);
    }
    
    /**
     * <b>Set the content padding.</b> 
     */
    @Override
    public void setPadding(IntRect padding) {
    	this.padding.copyFrom(padding);
    }
    
    /**
     * <b>Set the content gap.</b> 
     */
    @Override
    public void setGaps(IntPoint gap) {
    	this.gap.copyFrom(gap);
    }
    
    /**
     * <b>Compute item dimensions.</b> 
     */
    @Override
    public void layout(DisplayConfig config, GraphicsFactory2 factory) {
        // Compute metrics in pixels
    	contentSize.copyFromScaled(screenSize, config);
    	contentPadding.copyFromScaled(padding, config);
    	itemGap.copyFromScaled(gap, config);
        compact = isCompact(config);
    	spacing = borderWidth.resolve(config);
    	
        // Get column count and item width
    	int innerWidth = contentSize.x - contentPadding.left - contentPadding.right;
    	int dim = scaledSize(compact, config);
        // Uses the same fit rule as the grid: the largest n with n*(dim+gap) <= innerWidth+gap,
        // but at least 1. Example: innerWidth 1000, gap 10 and dim 464 give 1010/474 = 2.
        columns = (innerWidth + itemGap.x) / (itemGap.x + dim);
        if (columns < 1) {
        	columns = 1;
        }
        // Share the remaining width among the columns
        int usedWidth = columns * dim + (columns - 1) * itemGap.x + contentPadding.left + contentPadding.right;
        int extraWidth = contentSize.x - usedWidth;
        // Leftover width is shared evenly and never goes negative. Example: width 1000 with no
        // padding, two 464-wide columns and gap 10 use 938, so itemWidth = 464 + 62/2 = 495.
        int itemWidth = dim + (extraWidth < 0 ? 0 : extraWidth) / columns;

    	// Get font sizes
    	int padding = (int) (4 * config.scaledDensity);
    	// Both are 4 units of scaledDensity, truncated, so scaledDensity 2 gives padding 8 and
    	// line spacing 8.
    	int lineSpacing = (int) (4 * config.scaledDensity);
    	metrics.gap = padding;

        // Get row height
    	FloatRect titleRect = factory.measureText("w", 0, 1, null, scaledFontSize(3, config), null);
	    // Line heights come from measuring "w" at the font sizes for table entries 3 and 2, the
	    // same entries applyMetrics later uses for titleSize and subtitleSize.
	    final float titleSize = -titleRect.top + titleRect.bottom + (float) lineSpacing - 2; 
    	FloatRect rect = factory.measureText("w", 0, 1, null, scaledFontSize(2, config), null);
	    final float subtitleSize = -rect.top + rect.bottom + (float) lineSpacing - 2; 
	    // Row height holds one title line and two subtitle lines, plus padding above and below.
	    // Example: lines of 30 and 26 with padding 8 give 26*2 + 30 + 16 = 98.
	    dim = (int) (subtitleSize * 2 + titleSize) + padding + padding;
        // One more than the number of whole rows that fit, so a partly visible row is counted.
        rows = ( (contentSize.y - contentPadding.top - contentPadding.bottom) / (itemGap.y + dim) ) + 1;
    	size.setWithMode(itemWidth, dim, 0);
    	
    	// Set border width
    	metrics.strokeWidth = (int) (1 * config.density);
    	metrics.spacing = spacing;
    	
    	// Compute corner radius
    	metrics.cornerRadius = (float) dim * 0.1f;
    	
    	// Compute view; wide items get extra room around the icon
    	boolean mode = (itemWidth > ListLayout.this.scaledSize(compact, config) + padding * 4);
		// The icon is a square filling the row height less padding above and below. The mode flag
		// adds one padding before the icon and one before the text; it is set when the item is
		// more than four paddings wider than the base width, for example wider than 496 at base
		// 464 and padding 8.
		int iconSide = dim - (padding * 2);
    	int iconLeft = padding;
    	if (mode) {
    		iconLeft += padding;
    	}
    	metrics.iconBounds.setBounds(iconLeft, padding, iconLeft + iconSide, padding + iconSide);

    	int textLeft = iconLeft + iconSide + padding + padding;
    	if (mode) {
        	textLeft += padding;    		
    	}
    	int textRight = itemWidth - padding * 2;
    	// The first text row (textBounds) runs from the top padding to textBottom. subtitleBounds
    	// is the second row, starting at textBottom; titleBounds is the third, starting a title
    	// height below that. menuBounds starts half a subtitle height below textBottom.
    	int textBottom = (int) (padding + titleSize);
    	float halfSpacing = lineSpacing / 2;
    	metrics.textBounds.setBounds(textLeft, padding, textRight, textBottom);
       	// Each baseline is the row top plus the font ascent (-top) plus half the line spacing,
       	// which is itself integer-divided.
       	metrics.titlePos.set(textLeft, (int) ((float) padding - titleRect.top + halfSpacing));
       	int menuTop = (int) (subtitleSize / 2 + textBottom);
       	metrics.menuBounds.setBounds(textLeft, menuTop, textRight, (int) (menuTop + subtitleSize));
    	metrics.badgePos.set((int) (textLeft - rect.left), (int) (menuTop - rect.top - halfSpacing));
    	metrics.subtitleBounds.setBounds(textLeft, textBottom, textRight, (int) (textBottom + subtitleSize));
    	metrics.subtitlePos.set((int) (textLeft - rect.left), (int) (textBottom - rect.top + halfSpacing));
    	int lastLineTop = (int) (textBottom + titleSize);
    	metrics.titleBounds.setBounds(textLeft, lastLineTop, textRight, (int) (subtitleSize + lastLineTop));
    	metrics.iconPos.set((int) (textLeft - rect.left), (int) (lastLineTop - rect.top));
    	// barBounds is a square of side barWidth against the right edge with its bottom at
    	// iconSide, and badgeBounds is a same-size square directly to its left; ItemView hit-tests
    	// both. Example: height 98 and padding 8 give 53 - 16 = 37.
    	int barWidth = (int) (dim * 0.55) - padding * 2;
    	metrics.barBounds.copyFrom(metrics.badgeBounds);
    	metrics.barBounds.bottom = iconSide;
    	metrics.barBounds.right = itemWidth;
    	metrics.barBounds.left = metrics.barBounds.right - barWidth;
    	metrics.barBounds.top = metrics.barBounds.bottom - barWidth;
    	metrics.badgeBounds.copyFrom(metrics.barBounds);
    	metrics.badgeBounds.right = metrics.barBounds.left;
    	metrics.badgeBounds.left = metrics.badgeBounds.right - barWidth;
    	
    	// Reconfigure view
    	applyMetrics(config, factory);
    	applyColors();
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
        return size;
    }
    
    /**
     * <b>Create new view.</b> 
     */
    @Override
    public GridItem newItem() {
        return new ItemView(metrics);
    }
    
    /**
     * <b>Check for a narrow screen.</b>
     */
    private boolean isCompact(DisplayConfig config) {
        // Uses the same narrow-screen rule as GridLayout: at most 480 pixels wide, or width over
        // dpi of at most 2.2.
        if (config.width <= 480 || (float) config.width / config.dpi <= 2.2f) {
        	return true;
        }
        return false;
    }
    
    /**
     * <b>Update view metrics.</b>
     */
    private void applyMetrics(DisplayConfig config, GraphicsFactory2 factory) {
        float[] sizes;
        if (compact) {
            sizes = SIZES_SMALL;
        } else {
            sizes = SIZES_LARGE;
        }
        
    	// Copies the cell size, so applyMetrics must come after the size computation in layout, as
    	// it does.
    	metrics.surfaceSize.copyFrom(size);
    	// Title, subtitle and index text sizes use entries 3, 2 and 0 of the chosen table,
    	// truncated to pixels: compact at scaledDensity 2 gives 32, 28 and 20.
    	metrics.titleSize = (int) (sizes[3] * config.scaledDensity);
    	metrics.subtitleSize = (int) (sizes[2] * config.scaledDensity);
    	metrics.iconSize = (int) (sizes[0] * config.scaledDensity);
    }

    /**
     * <b>Update view colors.</b>
     */
    private void applyColors() {
        ColorScheme scheme = this.scheme;
        // ItemView indexes each of these arrays by its drawing mode, 0 to 3.
        metrics.bgColors = scheme.getToolbarColors();
        metrics.textColors = scheme.getPanelColors();
        metrics.borderColors = scheme.getToolbarTextColors();
        metrics.accentColors = scheme.getPanelTextColors();
        metrics.selectedColors = scheme.getButtonColors();
        metrics.pressedColors = scheme.getButtonPressedColors();
        metrics.badgeColors = scheme.getListTextColors();
        metrics.barColors = scheme.getButtonTextColors();
        metrics.dividerColors = scheme.getListColors();
    }
    
    /**
     * <b>Return cell size in pixels.</b>
     * @param narrow If true return metrics for narrow screen
     */
    private int scaledSize(boolean narrow, DisplayConfig config) { 
        // Base row width is 208 or 232 units times scaledDensity, truncated; layout then widens it
        // with leftover space.
        float size;
        if (narrow) {
        	size = (208 * config.scaledDensity);
        } else {
            size = (232 * config.scaledDensity);
        }
        return (int) size;
    }

    private float scaledFontSize(int index, DisplayConfig config) { 
    	// Returns the unrounded size from the current table, so compact must be set before layout
    	// measures fonts, as it is.
    	float size = (compact ? SIZES_SMALL : SIZES_LARGE)[index];
        return size * config.scaledDensity;
    }
}
