/*
 * Computes grid cell geometry, text sizes and colors for channel tiles and shares them through one
 * ItemStyle object. setSize, setPadding and setGaps store unscaled values, and setColorScheme
 * stores the scheme. layout converts these to pixels with the DisplayConfig, picks the column
 * count and the cell width and height, and writes icon, text, grip and badge rectangles into the
 * shared metrics. newItem hands that same metrics object to each StyleItemView it creates.
 * columns, rows and cellSize report what the last layout call produced.
 */
package app.radio;

public class GridLayout implements ButtonStyle {
    
    private static final String LOG_TAG = ListLayout.class.getSimpleName();
	
    /** Large text sizes in DIPs. */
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
    private ItemStyle metrics;
    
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
    public GridLayout() {
    	metrics = new ItemStyle();
    }

    
    /**
     * <b>Apply a color scheme.</b> 
     */
    @Override
    public void setColorScheme(ColorScheme scheme) {
        this.scheme = scheme;
        
        // Builds a 13-entry table from the scheme: plain background and foreground, blends of the
        // two at factors 0.12, 0.35 and 0.3, the accent and highlight, a fully transparent entry
        // at index 9, and the 0.3 blend again with alpha 238 and 136.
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
        
        // Refreshes the color arrays in the shared metrics at once, without waiting for another
        // layout call.
        applyColors();
    }
    
    /**
     * <b>Set screen dimensions.</b> 
     */
    @Override
    public void setSize(IntPoint screenSize) {
    	// Like setPadding and setGaps, this takes effect only when layout next runs and scales the
    	// stored value to pixels.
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
    public void layout(DisplayConfig config, GraphicsFactory2 graphics) {
        // Compute metrics in pixels
        compact = isCompact(config);
        // Must run before the measureText calls below, because they read titleTextSize and
        // subtitleTextSize, which this sets from the compact flag computed just above.
        applyMetrics(config, graphics);
        applyColors();
        
    	contentSize.copyFromScaled(screenSize, config);
    	contentPadding.copyFromScaled(padding, config);
    	itemGap.copyFromScaled(gap, config);
    	spacing = borderWidth.resolve(config);
    	
        // Get column count and item width
    	int innerWidth = contentSize.x - contentPadding.left - contentPadding.right;
    	int innerHeight = contentSize.y - contentPadding.top - contentPadding.bottom;
    	int dim = scaledSize(compact, config);
        // Finds the largest n with n*(dim+gap) <= innerWidth+gap. Example: innerWidth 1000, gap 10
        // and dim 240 give 1010/250 = 4 columns.
        columns = (innerWidth + itemGap.x) / (itemGap.x + dim);
        if (columns < 1) {
        	columns = 1;
        }
        // Share the remaining width among the columns
        int usedWidth = columns * dim + (columns - 1) * itemGap.x + contentPadding.left + contentPadding.right;
        int extraWidth = contentSize.x - usedWidth;
        // Spreads the leftover width evenly, dropping the division remainder, and clamps a
        // negative leftover so cells never shrink below dim. Example: width 1000 with no padding,
        // 4 cells of 240 and gaps of 10 use 990, so minDim = 240 + 10/4 = 242.
        int minDim = dim + (extraWidth < 0 ? 0 : extraWidth) / columns;

    	// Get margins and font sizes
    	int padding = (int) (4 * config.scaledDensity);
    	int lineSpacing = (int) (3 * config.scaledDensity);
    	metrics.padding = padding;

        // Get row height
    	FloatRect titleRect = graphics.measureText("w", 0, 1, null, metrics.titleTextSize, null);
	    // Height of one text line: the extent of "w" (top is negative above the baseline) plus the
	    // line spacing, less 2 pixels.
	    final float titleSize = -titleRect.top + titleRect.bottom + (float) lineSpacing - 2; 
    	FloatRect rect = graphics.measureText("w", 0, 1, null, metrics.subtitleTextSize, null);
	    final float subtitleSize = -rect.top + rect.bottom + (float) lineSpacing - 2; 
        // Cell height is a square icon area as wide as the cell, plus one title line and one
        // subtitle line.
        dim = (int) (titleSize + subtitleSize) + minDim;
        // One more than the number of whole rows that fit, so a partly visible row is counted.
        // Example: innerHeight 700, gap 10 and cell height 330 give 700/340 + 1 = 3.
        rows = ( innerHeight / (itemGap.y + dim) ) + 1;
        size.setWithMode(minDim, dim, 0);
    	
    	// Set border width
    	metrics.strokeWidth = (int) (1 * config.density);
    	metrics.borderWidth = spacing;
    	metrics.cornerRadius = metrics.strokeWidth * 5;
    	
    	// Compute item view
    	int dim2 = minDim - (padding * 2 + metrics.borderWidth * 2);
		// The icon is a square whose side is the cell width less padding and border on both sides,
		// placed just inside the border and padding at the top-left.
		int iconTop = metrics.borderWidth + (int) (padding);
    	int iconLeft = metrics.borderWidth + (int) (padding);
    	metrics.iconBounds.setBounds(iconLeft, iconTop, iconLeft + dim2, iconTop + dim2);

    	int textTop = iconTop + dim2 + (int) (padding);
    	int textLeft = iconLeft;
    	int textRight = minDim - padding;
    	int titleBottom = (int) (titleSize + textTop);
    	float halfSpacing = lineSpacing / 2;
    	metrics.titleBounds.setBounds(textLeft, textTop, textRight, titleBottom);
       	// The baseline sits below the row top by the ascent (-titleRect.top) plus half the line
       	// spacing.
       	metrics.titleOffset.set(textLeft, (int) ((float) textTop - titleRect.top + halfSpacing));
    	metrics.subtitleBounds.setBounds(textLeft, titleBottom,
    			textRight - metrics.borderWidth, 
    			(int) (subtitleSize + titleBottom));
    	metrics.subtitleOffset.set((int) (textLeft - rect.left), 
    			(int) (titleBottom - rect.top + halfSpacing));    	

    	// Compute grip position
    	int axe = (int) ((dim - metrics.iconBounds.bottom) * 0.7);
		// The grip is a square with side axe, which is 70% of the strip between the icon bottom
		// and the cell bottom. It sits flush with the right edge and centered in that strip.
		// Example: dim 330 and icon bottom 240 give a strip of 90, axe 63, bottom 330 - 27/2 = 317
		// and top 254.
		int off = dim - ((dim - metrics.iconBounds.bottom) - axe) / 2;
    	metrics.gripBounds.bottom = off;
    	metrics.gripBounds.right = minDim;
    	metrics.gripBounds.left = metrics.gripBounds.right - axe;
    	metrics.gripBounds.top = metrics.gripBounds.bottom - axe;
    	
		// Compute badge position
    	metrics.badgeBounds.right = metrics.iconBounds.right - padding / 2;
    	// The badge uses the grip's side length and sits at the icon's bottom-right corner, inset
    	// by half the padding.
    	metrics.badgeBounds.left = metrics.badgeBounds.right - axe;
    	metrics.badgeBounds.bottom = metrics.iconBounds.bottom - padding / 2;
    	metrics.badgeBounds.top = metrics.badgeBounds.bottom - axe;    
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
        return new StyleItemView(metrics);
    }
    
    /**
     * <b>Check for a narrow screen.</b>
     */
    private boolean isCompact(DisplayConfig config) {
        // Narrow means at most 480 pixels wide, or width divided by dpi of at most 2.2; the float
        // cast keeps the fraction. Example: 1080/480 = 2.25 is not narrow, while 960/480 = 2.0 is.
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
        
        // Only the two smallest table entries are used. Example: compact at scaledDensity 2 gives
        // 20 and 24, so title and subtitle round to 22 and the count text to 20.
        float small = sizes[0] * config.scaledDensity;
        float large = sizes[1] * config.scaledDensity;      	
    	metrics.size.copyFrom(size);
    	metrics.titleTextSize = Math.round((large + small) / 2);
    	metrics.subtitleTextSize = Math.round((large + small) / 2);
    	metrics.countTextSize = Math.round(small);
    }

    /**
     * <b>Update view colors.</b>
     */
    private void applyColors() {
        ColorScheme scheme = this.scheme;
        metrics.backgroundColors = scheme.getToolbarColors();
        metrics.titleColors = scheme.getPanelColors();
        metrics.subtitleColors = scheme.getToolbarTextColors();
        metrics.countColors = scheme.getPanelTextColors();
        metrics.borderColors = scheme.getButtonColors();
        metrics.gripColors = scheme.getButtonPressedColors();
        metrics.badgeBorderColors = scheme.getListTextColors();
        metrics.badgeTextColors = scheme.getListColors();
        metrics.badgeColors = scheme.getButtonTextColors();
        // Sets alpha 192 on each badge color, in place, on every call of applyColors.
        for (int j = 0; j < metrics.badgeColors.length; j++) {
            int col = metrics.badgeColors[j];
            col = ColorScheme.withAlpha(col, 192);
            metrics.badgeColors[j] = col;
        }
    }
    
    /**
     * <b>Return cell size in pixels.</b>
     * @param narrow If true return metrics for narrow screen
     */
    private int scaledSize(boolean narrow, DisplayConfig config) { 
        // Base cell width before leftover space is shared: 80 or 96 units times scaledDensity,
        // truncated, so 96 at 2.5 gives 240.
        float dt;
        if (narrow) {
        	dt = (80 * config.scaledDensity);
        } else {
            dt = (96 * config.scaledDensity);
        }
        return (int) dt;
    }

}
