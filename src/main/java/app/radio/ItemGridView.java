/*
 * Shows channel entries as a paged grid of GridItems and forwards their events to a Listener.
 * onAttach sizes the grid through the page state's ButtonStyle, centres it, and configures the
 * pager and image cache. On the first attach only it also builds the items, so setListener must
 * come before it. Items come from the listener's source through a CachingProvider, and a filter
 * swaps in a list of matches while savedSource keeps the full provider for restoreItems. Plain
 * cells can be rendered once into cached images, and items ask for another pass through
 * ViewCallbacks.markRedraw.
 */
package app.radio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ItemGridView extends ScrollPanel {

	/**
	 * Supplies the data, icons and page state the view reads, and receives load, press, selection
	 * and menu events.
	 */
	public interface Listener {

        public void onItemsLoaded(int items);

        public void onItemPressed(int x, int y);

        // selection state
        public void onItemSelected(ChannelEntry item);

        public void onItemDeselected(ChannelEntry item);

        // menu press
        public void onItemMenuPressed(ChannelEntry item, int index, int gridX, int gridY);

        public Image loadIcon(String service_id, int servId, int req_id);

        public Image loadIconAsync(String service_id, int servId, int req_id);

        public ServiceState getPageState();

        public ItemProvider<ChannelEntry> getSourceItems();
    }

    /**
     * Chooses which selection name getSubtitle reports and which name drawBlueCell keeps out of
     * the icon cache.
     */
    private TvTypes.ListType filterType;

    private ItemGridView.Listener listener;
    private ItemProvider<ChannelEntry> sourceItems;
	/**
	 * Provider actually drawn and counted for pages; during filtering it holds only the matches.
	 */
	private ItemProvider<GridItem> currentItems;
	/**
	 * Returned by getItem in place of an item that is not ready; rebuilt before each new item
	 * provider.
	 */
	private GridItem placeholderItem;
	private IntRect defaultPadding = new IntRect(2, 2, 2, 2, 1);
	private IntPoint cellMargin = new IntPoint(3, 3, 1);
    // cache calculated values
	private ScalableInt titleSize = Ratios.smallRatio;
	private ScalableInt subtitleSize = Ratios.largeRatio;
	private IntRect minMargins = new IntRect();
	private IntPoint minGaps = new IntPoint();
	private IntRect contentPadding = new IntRect();
	/**
	 * Resolved from titleSize and subtitleSize in onAttach; drawScrollBar uses labelWidth as the
	 * bar stroke and labelHeight as the knob diameter, and their sum sets the pager's side size.
	 */
	private int labelWidth;
	private int labelHeight;
	private ViewCallbacks viewCallbacks = new ViewCallbacks();
	/**
	 * Makes only the first onAttach build items; later attaches just recompute layout, colours and
	 * the cache setup.
	 */
	private boolean layoutDone = false;

	private int backgroundColor;
	private int fillColor;
	private int lineColor;
	private int shiftColor;
	private int iconColor;
	private int pressedColor;
	private int barFillColor;
	private int barTextColor;
	private int chartTopColor;
    private int chartMidColor;
    private int chartBottomColor;
    private int chartEdgeColor;

    private ArrayList<GridItem> pendingItems = new ArrayList<GridItem>();

    private static final String TAG = ItemGridView.class.getSimpleName();

    private ImageCache imageCache;

    // for filtering
    private ArrayList<GridItem> savedItems = null;
    private boolean filtering = false;
    /**
     * Unfiltered provider while a filter is active, null otherwise; applyFilter searches it so
     * each filter starts from the full list.
     */
    private ItemProvider<GridItem> savedSource = null;
    private boolean suppressRedraw = false;
    
    /**
     * Entry last reported through onSelect; its cell is drawn live, not from the icon cache.
     */
    private ChannelEntry lastSelected = null; 
    
    public ItemGridView(ImageCache cache, TvTypes.ListType ft) {
    	super();
    	imageCache = cache;
    	this.currentItems = new ListProvider<GridItem>();
    	filterType = ft;
    }

    public void invalidateView() {
    	invalidate();
    }

    public void reloadItems() {
        // Drops any filter before rebuilding, so the new provider becomes the unfiltered source.
        savedSource = null;
        filtering = false;
        initItems();
        invalidate();
    }
    /* reset favorites list, default for ListType */
    public void resetFavorites() {
    	// Cached cell images would show the old items, so they are cleared before the rebuild.
    	if (imageCache != null)
    		imageCache.clearAll();
        resetItems();
        invalidate();
    }

    public void reloadRecent() {
        if (imageCache != null)
            imageCache.clearAll();
        // Recomputes colours but keeps the items; the cleared cell images are redrawn in the new
        // colours on the next pass.
        updateColorScheme();
        invalidate();
    }

    public void setListener(ItemGridView.Listener l) {
    	this.listener = l;
    }

    public void setFilterText(String text) {
        applyFilter(text);
    }

    private void applyFilter(String text) {
        int cnt = 0;
        try {
            // Counts from the saved source when one exists, so a changed text does not search only
            // the previous matches; a load failure becomes an unchecked exception.
            cnt = (savedSource != null ? savedSource : currentItems).countAt(-1);
        } catch (LoadException le) { throw new RuntimeException("E"); }
        filtering = true;

        // keep the unfiltered source
        if (savedSource == null)
            savedSource = currentItems;
        ArrayList<String> ptn = new ArrayList<String>();

        // Splits on single spaces, and the tokens are normalised like the entry words so case,
        // spaces, dots, colons and dashes are ignored on both sides.
        String[] pb = text.split(" ");
        for (String s: pb) {
            ptn.add(s);
        }

        normalizeStrings(ptn);
        ArrayList<GridItem> items = new ArrayList<GridItem>();
        ArrayList<String> words = new ArrayList<String>();

        for (int i = 0; i < cnt; i++) {
            GridItem ii = null;
            try {
                ii = savedSource.getPaged(i, -1);
            } catch (LoadException le) { throw new RuntimeException("E"); }

            words.clear();
            ChannelEntry data = ii.getData();
            if (data == null)
                continue;
            // systemId channel_id name
            words.add(data.id);

            if (data.title != null)
                words.add(data.title);
            if (data.id != null)
                words.add(data.id);

            normalizeStrings(words);

            // An entry is kept when any of its words contains at least one token; e.g. text "news
            // 24" against the title "News 24", normalised to "news24", scores 4 + 2 = 6.
            int mt = countMatchChars(ptn, words);
            if (mt > 0) {
                Logger3.logDebug(TAG, "setFilter "+text+" tgt="+data.id+" matchChrs="+mt);
                items.add(ii);
            }
        }
        // The matches are held in a plain list, so paging and the page count follow the filtered
        // result.
        currentItems = new ListProvider<GridItem>(items);

        // recalc page count
        super.getSelector().setPageCount(currentItems.count());
        invalidate();
    }

    public void clearFilter() {
        restoreItems();
    }

    private void restoreItems() {
        filtering = false;
        // Without a saved source there is nothing to restore, and the page count is simply
        // recomputed from the current provider.
        if (savedSource != null) {
            currentItems = savedSource;
            savedSource = null;
        }
        super.getSelector().setPageCount(currentItems.count());
        invalidate();
    }

    public void setSuppressRedraw(boolean suppress) {
        suppressRedraw = suppress;
    }

    /**
     * For each target word, sums the lengths of the tokens it contains and returns the best word's
     * sum; no targets or no hits give 0.
     */
    private int countMatchChars(List<String> ptn, List<String> tgt) {
        int result = 0;
        for (String tb: tgt) {
            int len = 0;
            for (String pp: ptn) {
                if (tb.contains(pp))
                    len += pp.length();
            }
            if (len > result)
                result = len;
        }
        return result;
    }
    /**
     * Rewrites each entry in place, lower-cased with the default locale so matching ignores case;
     * the stripped spaces include en, em and ideographic spaces.
     */
    private void normalizeStrings(List<String> sb) {
    	String newStr;
        Locale loc = Locale.getDefault();
        for (int i = 0; i < sb.size(); i++) {
        	newStr = sb.get(i).toLowerCase(loc);
        	// remove spaces, dots, colons and dashes
        	newStr = newStr.replace(" ", "")
        			.replace(".", "")
        			.replace("\u2002", "")
        			.replace("\u2003", "")
        			.replace("\u3000", "")
        			.replace(":", "")
        			.replace("-", "");
        	sb.set(i, newStr);
        }
    }

	@Override
	public void draw(Canvas3 g) {
		// items set this flag through markRedraw() while drawing
		viewCallbacks.redrawRequested = false;
		super.draw(g);
		// Because the flag is cleared before super.draw, only requests from this pass schedule one
		// delayed redraw, and setSuppressRedraw(true) blocks it.
		if (! suppressRedraw && viewCallbacks.redrawRequested) {
			Logger3.logDebug(TAG, "hdlState1_draw reqRedrawIcon");
	        callback.redrawDelayed(500);
		}
	}

	@Override
	protected void onPageSelected(int x, int y) {
	    // Cached cell images are dropped before the listener handles the press.
	    if (imageCache != null)
		    imageCache.clearAll();
        listener.onItemPressed(x, y);
    }

    @Override
    protected void drawBlueCell(int index, Canvas3 g2d, int w, int h) {
        GridItem item = getItem(index);
        item.setState(GridItem.PressState.NORMAL);
        String id = item.getData().id;
        // use the icon cache only for items whose icon is available, other than the current one
        boolean cc1 = imageCache != null && item.isIconAvailable()
                && ! id.equals(listener.getPageState().status.sourceKey)
                && ! id.equals(listener.getPageState().selection.nameFor(filterType));
        // disable icon-cache for last selected items.
        cc1 = cc1 && (lastSelected == null || ! id.equals(lastSelected.id));
        // Items whose id matches the source key, the selection name for filterType or the last
        // selected entry are drawn live each time; the rest are rendered into a cache image only
        // on a miss, then copied whole.
        if (cc1) {
            Image icn = imageCache.lookup(id);
            if (icn == null) {
                icn = imageCache.createOrRecycle(id);
                item.draw(icn.getCanvas());
            }
            g2d.drawImage(icn, 0, 0);
        }
        else {
            item.draw(g2d);
        }
    }

    @Override
    protected void drawHighlightCell(int index, Canvas3 g2d, int w, int h) {
        GridItem item = getItem(index);
        item.setState(GridItem.PressState.SHIFT_OTHER);
        item.draw(g2d);
    }

    @Override
    protected void drawSelectedCell(int index, Canvas3 g2d, int w, int h) {
		GridItem item = getItem(index);
		item.setState(GridItem.PressState.SHIFT_DST);
		item.draw(g2d);
        // dark curtain
	    g2d.setStyle(Canvas3.PaintStyle.FILL);
	    g2d.setColor(shiftColor);
	    // A full-cell fill in shiftColor, the accent at alpha 221, dims the selected cell over its
	    // normal drawing.
	    g2d.drawRect(0.0f, 0.0f, w, h);
	}

	@Override
	protected void drawGreenCell(int index, Canvas3 g2d, int w, int h) {
		GridItem item = getItem(index);
		item.setState(GridItem.PressState.SHIFT_SRC);
		item.draw(g2d);
	}

	@Override
	protected void drawFocusBackground(Canvas3 g2d, int w, int h) {
		g2d.setStyle(Canvas3.PaintStyle.FILL);
		g2d.setColor(backgroundColor);
		g2d.drawRect(0.0f, 0.0f, w, h);
	}

	@Override
	protected void drawDimOverlay(Canvas3 g2d, int w, int h) {
		g2d.setStyle(Canvas3.PaintStyle.FILL);
		g2d.setColor(pressedColor);
		g2d.drawRect(0.0f, 0.0f, w, h);
	}

	@Override
	protected void drawHandle(Canvas3 g2d, int w, int h) {
		// Builds the handle from a filled disc of radius 0.3w and two rings of radius 0.4w and
		// 0.5w, each drawn as four short arcs centred on 0, 90, 180 and 270 degrees.
		int cx = w / 2, cy = h / 2;
		g2d.setStrokeCap(Canvas3.StrokeCap.ROUND);
		float[] r = {0.4f * w, 0.5f * w };
		int[] spans = {55, 20 };
		float[] opacity = { 0.08f * w, 0.07f * w };

		g2d.setColor(fillColor);
        g2d.setStyle(Canvas3.PaintStyle.FILL);

        g2d.drawCircle(cx, cy, r[0] * 3/4.0f);
		g2d.setColor(lineColor);
		g2d.setStyle(Canvas3.PaintStyle.LINE);
		// four arcs per ring, one on each side
		for (int i = 0; i < 2; i++) {
			g2d.setStrokeWidth((int) opacity[i]);
			float x = cx - r[i], y = cy - r[i];
			float dx = cx + r[i], dy = cy + r[i];
			// Half the span in integer degrees, so each arc is centred on its axis; for span 55,
			// aa is 27 and the first arc starts at -27 and sweeps 55.
			int aa = spans[i] / 2;
			g2d.drawArc(x, y, dx, dy, 0 - aa, spans[i]);
			g2d.drawArc(x, y, dx, dy, 90 - aa, spans[i]);
			g2d.drawArc(x, y, dx, dy, 180 - aa, spans[i]);
			g2d.drawArc(x, y, dx, dy, 270 - aa, spans[i]);
		}
    	// The check mark stroke is 5/4 of the inner ring's, about 0.1w.
    	g2d.setStrokeWidth((int) (opacity[0] * 5 / 4.0f));
		// check mark while lifted
    	if (super.getSelector().isLifted()) {
    	    g2d.setColor(iconColor);
            // The check runs from just left of centre down by 0.1w and 0.1h, then up and right by
            // 0.22w and 0.22h.
            float startPoint = cx - 0.18f * w;
            float startLvl = cy + 0.03f * h;
            float midPoint = w * 0.1f + startPoint;
            float midLvl = 0.1f * h + startLvl;
            g2d.drawLine(startPoint, startLvl, midPoint, midLvl);
    		g2d.drawLine(midPoint, midLvl, w * 0.22f + midPoint, midLvl - h * 0.22f);
    	}
	}

	@Override
	protected void drawScrollBar(Canvas3 g2d, int w, int h, int startPoint, int startLvl,
			int next, int nextLvl, float c) {
		// Each colour is passed to blendAlpha with its own alpha byte halved, e.g. 221 becomes
		// 110, and with 1 - c as the weight.
		float cc = 1.0f - c;
	    g2d.setStyle(Canvas3.PaintStyle.FILL);
        // track
		g2d.setColor(ColorScheme.blendAlpha(chartTopColor,
				(chartTopColor >>> 24) / 2, cc));
		g2d.setStrokeWidth(w);
	    g2d.setStrokeCap(Canvas3.StrokeCap.ROUND);
        // Inset by w/2 at both ends so the round caps of this w-wide stroke stay inside the
        // height.
        g2d.drawLine(next, w/2, next, h - w/2);
		// bar mid
		g2d.setColor(ColorScheme.blendAlpha(chartMidColor,
				(chartMidColor >>> 24) / 2, cc));
		g2d.setStrokeWidth(labelWidth);
        g2d.setStrokeCap(Canvas3.StrokeCap.ROUND);
		g2d.drawLine(next, startPoint, next, startLvl);

		g2d.setStrokeWidth(0);
	    // The knob is a disc of diameter labelHeight with an inner disc of half that radius,
	    // centred at nextLvl.
	    float rr = labelHeight / 2.0f;
		g2d.setColor(ColorScheme.blendAlpha(chartBottomColor,
				(chartBottomColor >>> 24) / 2, cc));
		g2d.drawCircle(next, nextLvl, rr);
		g2d.setColor(ColorScheme.blendAlpha(chartEdgeColor,
			(chartEdgeColor >>> 24) / 2, cc));
		g2d.drawCircle(next, nextLvl, rr / 2.0f);
	}

	// draws the page label, not the given label
    @Override
    protected void drawTitledBox(Canvas3 g2d, IntRect box,
                                 String label, int textLeft, int textTop, float textSize, float c) {
        float cc = 1.0f - c;
        g2d.setColor(ColorScheme.blendAlpha(barFillColor,
        		(barFillColor >>> 24) / 2, cc));
        g2d.setStyle(Canvas3.PaintStyle.FILL);
        // Corner radius is a tenth of the box height.
        float rad = box.height() / 10.0f;
        g2d.drawRoundRect(box.left, box.top, box.right, box.bottom, rad, rad);
            g2d.setColor(ColorScheme.blendAlpha(barTextColor,
            		(barTextColor >>> 24) / 2, cc));
            g2d.setStyle(Canvas3.PaintStyle.FILL);
            g2d.setTextSize(textSize);
            g2d.drawText(super.getSelector().getPageLabel(), textLeft, textTop);
    }

    @Override
    protected void onPageTapped(int index, int localX, int localY, int gridX, int gridY) {
		// Taps go to the item itself, or to the placeholder when getItem had no ready item.
		GridItem item = getItem(index);
		if (item != null)
			item.handleTap(index, localX, localY, gridX, gridY);
	}

	@Override
	protected void onAttach(DisplayConfig displayMetrics, GraphicsFactory2 drawable) {
		// calculate size
		minMargins.copyFromScaled(defaultPadding, displayMetrics);
        // Margins and gaps are rescaled from their fixed specs on every attach, so display changes
        // take effect.
        minGaps.copyFromScaled(cellMargin, displayMetrics);

		labelWidth = titleSize.resolve(displayMetrics);
		labelHeight = subtitleSize.resolve(displayMetrics);

        // The style is driven in this order: size, padding and gaps first, then layout, and only
        // after that are columns, rows and cellSize read.
        ButtonStyle scaleCalculator = listener.getPageState().tuning.style;
		if (scaleCalculator == null)
			throw new RuntimeException("ItemFac not set");
		scaleCalculator.setSize(new IntPoint(displayMetrics.width, displayMetrics.height, 0));
        scaleCalculator.setPadding(minMargins);
        scaleCalculator.setGaps(minGaps);
        scaleCalculator.layout(displayMetrics, drawable);
        // Twice the cells of one grid; the listener is told this count, and it also becomes the
        // image cache's maximum size.
        int itmCount = scaleCalculator.columns() * 2 * scaleCalculator.rows();
        listener.onItemsLoaded(itmCount);

        IntPoint gridSize = scaleCalculator.cellSize();
        int cnt = scaleCalculator.columns();
    	contentPadding.copyFrom(minMargins);
        // spread the remaining width evenly on both sides
        int restW = displayMetrics.width - (gridSize.x * cnt) - (cnt - 1) * minGaps.x - minMargins.left - minMargins.right;

        Logger3.logDebug(TAG, "freeX=" + restW + " w=" + displayMetrics.width
        		+ " gridSize=" + gridSize + " gridGaps=" + minGaps
        		+ " minGaps=" + minMargins);
        // Leftover width is split between the sides, with the odd pixel going right; with width
        // 1085, five 200-wide cells, gaps of 10 and margins of 20, restW is 5, so left gets 2 and
        // right 3.
        contentPadding.left += (restW / 2);
        contentPadding.right += (restW / 2);
        if (restW % 2 != 0)
            contentPadding.right++;

        // page layout
        PageScroller pagerLayout = super.getSelector();
        pagerLayout.setPageSpec(new IntPoint(displayMetrics.width, displayMetrics.height, 0));
        pagerLayout.setPadding(contentPadding);
        pagerLayout.setGapSpec(minGaps);
        pagerLayout.setTitleSpec(gridSize);
        pagerLayout.setColumns(cnt);
        // custom handle
        pagerLayout.setSideCalc(new ScalableInt(labelHeight + labelWidth, 0));
        // The margin is half the subtitle ratio, rounded, kept in its own unit.
        pagerLayout.setMarginCalc(new ScalableInt(Math.round(subtitleSize.value / 2.0f), subtitleSize.unit));

        pagerLayout.refreshLayout();

        // colors
        updateColorScheme();
        // initialize items
        if (! layoutDone) {
            // Items are built only on the first attach; resetItems and reloadItems rebuild them
            // explicitly.
            layoutDone = true;
            initItems();
        }

        // Configured last with the final cell size, so a changed size empties the cache.
        if (imageCache != null)
            imageCache.configure(drawable, itmCount, gridSize.x, gridSize.y);
	}

	private GridItem getItem(int index) {
		GridItem item = null;
		Logger3.logDebug(TAG, "getItemBt " + index);
		try {
	        // A page that is not ready yet is treated like a missing item.
	        item = currentItems.getItem(index);
		} catch (NotReadyException ne) {
	        // page not ready
		}
		if (item != null)
			return item;
		else {
			// The placeholder is shared, so its index is overwritten with this 1-based position on
			// every fallback.
			placeholderItem.setIndex(index + 1);
			return placeholderItem;
		}
	}

	private void invalidate() {
		callback.redraw();
	}

	private void initItems() {
	    // user selection
	    prepareSelectionItem();
    	// data
	    sourceItems = listener.getSourceItems();
        // load maps each source entry to a GridItem through createItem.
        currentItems = new CachingProvider<ChannelEntry, GridItem>(sourceItems) {
            @Override
            protected GridItem load(ChannelEntry data, int index) {
                return createItem(data, index);
            }
        };

        // calc page limit
        int cnt = 0;
        try {
            // If the count cannot be loaded, the page count stays 0.
            cnt = currentItems.countAt(-1);
        } catch (LoadException le) { }

        super.getSelector().setPageCount(cnt);
	}

	private void resetItems() {
        savedSource = null;
        filtering = false;
        // When layoutDone is already set, onAttach leaves the items alone, and they are rebuilt
        // below over the sourceItems fetched by initItems instead of asking the listener again.
        onAttach(display, renderer);

        // user selection
        prepareSelectionItem();

        // data
        currentItems = new CachingProvider<ChannelEntry, GridItem>(sourceItems) {
            @Override
            protected GridItem load(ChannelEntry data, int index) {
                return createItem(data, index);
            }
        };
	}

    private void prepareSelectionItem() {
        placeholderItem = listener.getPageState().tuning.style.newItem();
        placeholderItem.setListener(viewCallbacks);
        // A single-space id and title give the placeholder non-null data, whose id drawBlueCell
        // reads.
        ChannelEntry clnt = new ChannelEntry();
        clnt.id = " ";
        clnt.title = " ";
        clnt.id = " ";
        placeholderItem.setData(clnt);
    }
	
	private void updateColorScheme() {
    	ColorScheme clrScheme = listener.getPageState().tuning.colors;
    	Logger3.logDebug(TAG, "clrScheme=" + clrScheme);
        // The accent sets the focus background, the selection shade at alpha 221 and the pressed
        // overlay at alpha 136.
        int accent = clrScheme.getAccent();
        backgroundColor = accent;
        // selection shadow
        shiftColor = ColorScheme.withAlpha(accent, 221);
        // disabled state:
        pressedColor = ColorScheme.withAlpha(accent, 136);
        // Handle fill and lines blend background toward foreground by 0.3 and 0.5, both at alpha
        // 204; the scroll track uses 0.1 at alpha 221.
        fillColor = ColorScheme.withAlpha(ColorScheme.blend(
        		clrScheme.getBackground(), clrScheme.getForeground(), 0.3f), 204);
        lineColor = ColorScheme.withAlpha(ColorScheme.blend(
        		clrScheme.getBackground(), clrScheme.getForeground(), 0.5f), 204);
        ColorScheme.blend(clrScheme.getHighlight(), clrScheme.getForeground(), 0.4f);
        iconColor = clrScheme.getHighlight();
        barFillColor = ColorScheme.withAlpha(clrScheme.getButtonColors()[0], 221);
        barTextColor = clrScheme.getButtonTextColors()[0];
        chartTopColor = ColorScheme.withAlpha(ColorScheme.blend(
                clrScheme.getBackground(), clrScheme.getForeground(), 0.1f), 221);
        // The scroll bar reads entry 1 of the tab colour arrays, while the page label box reads
        // entry 0 of the button arrays.
        chartMidColor = clrScheme.getTabTextColors()[1];
        chartBottomColor = clrScheme.getTabColors()[1];
        chartEdgeColor = clrScheme.getTabBorders()[1];
    }

	private GridItem createItem(ChannelEntry data, int index) {
		Logger3.logDebug(TAG, "createItem " + index);
		GridItem  v = listener.getPageState().tuning.style.newItem();
		v.setListener(viewCallbacks);
	    v.setData(data);
	    // Item indices are 1-based, matching the placeholder's index in getItem.
	    v.setIndex(index + 1);
		return v;
	}

	/**
	 * A single callback object shared by every item and the placeholder; it answers from the
	 * listener's page state and relays events to the listener.
	 */
	class ViewCallbacks extends GridItem.Callbacks {
        boolean redrawRequested = false;

        private ViewCallbacks() {}

        @Override
        public Image getIcon(String id, int w, int h) {
            // Icons are first requested through loadIconAsync; getIconFallback uses loadIcon
            // instead.
            return listener.loadIconAsync(id, w, h);
        }

        @Override
        public ServiceState createDrawContext() {
            return listener.getPageState();
        }

        @Override
        public Image getIconFallback(String id, int w, int h) {
            return listener.loadIcon(id, w, h);
        }

        @Override
        public String getSourceKey() {
            return listener.getPageState().status.sourceKey;
        }

        @Override
        public String getSubtitle() {
            // Favourite and record lists report their own selection names; any other filterType
            // gets the current name.
            ChannelSelection sp = listener.getPageState().selection;
            if (filterType == TvTypes.ListType.FAV)
                return sp.getFavoriteName();
            if (filterType == TvTypes.ListType.REC)
                return sp.getRecordName();
            return sp.getCurrentName();
        }

        @Override
        public GraphicsFactory2 getImageCache() {
            // Returns the view's renderer, not the ImageCache.
            return renderer;
        }

        @Override
        public void onSelect(ChannelEntry item) {
            // Recorded so drawBlueCell draws this entry live instead of from the icon cache.
            lastSelected = item;
            listener.onItemSelected(item);
        }

        @Override
        public void onDeselect(ChannelEntry item) {
            listener.onItemDeselected(item);
        }

        @Override
        public void onMenuPressed(ChannelEntry item, int index, int gridX, int gridY) {
            listener.onItemMenuPressed(item, index, gridX, gridY);
        }

        @Override
        public void markRedraw() {
            redrawRequested = true;
        }

    }
}
