/*
 * Lays out pages as a grid of equal cells, pagesPerRow wide, in a vertically scrolling area, and
 * turns touches into scrolling, flings, taps and page moves. attach and refreshLayout run
 * applyParams, which scales the specs against the display and ends in setPageCount; that derives
 * the row count and scroll range, and setScrollPos clamps every scroll change into that range.
 * dispatchTouch decides on the first touch whether a gesture belongs here, and handleGesture
 * routes the rest by action. While the scroller is showing, a drag on the right-hand side strip
 * sets the position directly, and shift mode lets one page be carried to a new slot, reported
 * through Listener.
 */
package app.radio;

public class PageScroller {

    private static final String tag = PageScroller.class.getSimpleName();

    private DisplayConfig dspSpec;
    private GraphicsFactory2 painter;
    private long flipEndTime;
    private int moveBtDim;
    private int sideWidth;
    private int margin;
    private int textSize;

    private int pageRows;

    private int scrollRange;

    /**
     * A negative x means the screen size comes straight from the display; otherwise this spec is
     * scaled by the display.
     */
    private IntPoint pageSpec = new IntPoint(-1, -1, 1);
    private IntRect padding = new IntRect(5, 10, 5, 15, 0);

    private IntPoint titleSpec = new IntPoint(170, 60, 1);
    private IntPoint gapSpec = new IntPoint(6, 5, 1);
    /**
     * Preferred size of the square drag handle in shift mode; applyParams caps the scaled result
     * at 1.2 times the shorter side of a cell.
     */
    private ScalableInt moveBtSize = new ScalableInt(100, 1);
    private int columns = 2;
    private ScalableInt sideCalc = new ScalableInt(31, 1);
    private ScalableInt marginCalc = new ScalableInt(15, 1);
    private ScalableInt textSizeCalc = new ScalableInt(25, 2);

    private IntPoint screenSize = new IntPoint();
    private IntRect contentBounds = new IntRect();
    private IntPoint cellSize = new IntPoint();
    private IntPoint gapSize = new IntPoint();

    private int pagesPerRow = 1;
    private IntRect bounds = new IntRect();
    private IntRect sideBounds = new IntRect();
    private IntRect textBounds = new IntRect();

    private int pageCount = 100;
    private IntPoint scrollSize = new IntPoint();

    private Listener listener;

    private boolean clickTouched = false;

    /**
     * Content y shown at the top of the screen, kept within 0..scrollRange by setScrollPos.
     */
    private int scrollPos = 0;
    private int lastScroll = 0;

    private int lastPageIndex = pageCount - 1;
    private boolean scrollable = false;
    private FlingScroller flinger = new FlingScroller();

    /**
     * In shift mode downIndex is the page being carried and upIndex the slot under its centre;
     * stopShift sets both to -1.
     */
    private boolean shifting = false;
    private int downIndex = -1;
    private int upIndex = -1;
    private boolean pageTouched = false;
    /**
     * pageRect is the carried page's screen rectangle and shiftRect the handle centred on it; they
     * are always offset together.
     */
    private IntRect pageRect = new IntRect();
    private IntRect shiftRect = new IntRect();
    private boolean lifted = false;
    private TouchEvent2 lastEvent = new TouchEvent2();

    /**
     * scrolling is set while a finger drags the side strip; flingHandled marks a touch that only
     * stopped a fling, so its tap does not open a page.
     */
    private boolean scrolling = false;
    private boolean flingHandled = false;

    private FloatRect textRect = new FloatRect();
    private FloatRect countRect=new FloatRect();

    public PageScroller(Listener listener) {
        this.listener = listener;
    }

    public boolean isShifting() {
        return shifting;
    }

    /**
     * idx must name an existing page, since getPageBounds returns null otherwise. The handle is a
     * moveBtDim square centred on that page's on-screen cell, and the drop target starts as the
     * page itself.
     */
    public void startShift(int idx) {
        shifting = true;
        downIndex = idx;
        upIndex = idx;
        getScrolledPageBounds(downIndex, pageRect);
        int cx = pageRect.left + (pageRect.width() - moveBtDim) / 2;
        int cy = pageRect.top + (pageRect.height() - moveBtDim) / 2;
        shiftRect.setBounds(cx, cy, cx + moveBtDim, cy + moveBtDim);

        pageTouched = false;
        clampShift();
    }

    public void stopShift() {
        shifting = false;
        downIndex = -1;
        upIndex = -1;
    }

    public IntRect getPageRect() {
        if (shifting) {
            return pageRect;
        }
        return null;
    }

    public IntRect getTargetRect() {
        return shiftRect;
    }

    public boolean isLifted() {
        return lifted;
    }

    public int getUpIndex() {
        return upIndex;
    }

    public int getDownIndex() {
        return downIndex;
    }

    public void setTitleSpec(IntPoint spec) {
        titleSpec.copyFrom(spec);
    }

    public void setPageSpec(IntPoint spec) {
        pageSpec.copyFrom(spec);
    }

    public void setPadding(IntRect spec) {
        padding.copyFrom(spec);
    }

    public void setGapSpec(IntPoint spec) {
        gapSpec.copyFrom(spec);
    }

    public void setColumns(int n) {
        columns = n;
    }

    public void setSideCalc(ScalableInt val) {
        sideCalc.copyFrom(val);
    }

    public void setMarginCalc(ScalableInt val) {
        marginCalc.copyFrom(val);
    }

    public void refreshLayout() {
        applyParams();
    }

    public void attach(DisplayConfig dspSpec, GraphicsFactory2 painter) {
        Logger3.logDebug(tag, "setDspSpec " + dspSpec);
        this.dspSpec = dspSpec;
        this.painter = painter;
        applyParams();
    }

    public void setPageCount(int count) {
        // Any running fling and shift mode are dropped first, as old indices and positions may not
        // fit the new count.
        cancelFling();
        stopShift();

        pageCount = count;

        // Row count is the ceiling of pageCount / pagesPerRow: 7 pages in 2 columns give 3 rows
        // plus 1 for the remainder, so 4.
        pageRows = pageCount / pagesPerRow;
        if (pageCount % pagesPerRow != 0) {
            pageRows++;
        }

        // Content height is the rows of cells plus the gaps between them plus top and bottom
        // padding; 4 rows, cell height 60, gap 5 and padding 10 and 15 give 240 + 15 + 25 = 280.
        int mxy = pageRows * cellSize.y + (pageRows - 1) * gapSize.y;

        mxy += contentBounds.top;
        mxy += contentBounds.bottom;

        scrollSize.set(screenSize.x, mxy);

        scrollRange = scrollSize.y - screenSize.y;
        if (scrollRange < 0) {
            scrollRange = 0;
        }
        // Counts as scrollable only when the overflow is at least a full screen high; a shorter
        // overflow still scrolls by dragging but shows no scroller and takes no side-strip
        // touches.
        scrollable = (scrollRange >= screenSize.y);
        setScrollPos(scrollPos);
    }

    public IntPoint getScreenSize() {
        return screenSize;
    }

    public IntPoint getCellSize() {
        return cellSize;
    }

    public int getFirstPageIndex() {
        // The row at the top edge, floored at 0, times pagesPerRow gives that row's first index:
        // scrollPos 200, top padding 10, cell 60 and gap 5 give 190 / 65 = row 2, so index 4 with
        // two columns.
        int top = (scrollPos - contentBounds.top) / (cellSize.y + gapSize.y);
        if (top < 0) {
            top = 0;
        }
        return top * pagesPerRow;
    }

    public int getLastPageIndex() {
        // Row at the bottom edge, clamped to 0..pageRows; the last column of that row is returned,
        // capped at pageCount - 1 when the last row is short.
        int bot = (scrollPos + screenSize.y - contentBounds.top) / (cellSize.y + gapSize.y);
        if (bot < 0) {
            bot = 0;
        }
        else if (bot > pageRows) {
            bot = pageRows;
        }
        bot = bot * pagesPerRow + (pagesPerRow - 1);
        if (bot >= pageCount) {
            bot = pageCount - 1;
        }
        return bot;
    }

    /**
     * Gives content coordinates, not screen ones, and null for an index outside 0..pageCount-1; r
     * is filled when given, else a new rect is made. With two columns page 5 sits at row 2, column
     * 1.
     */
    public IntRect getPageBounds(int n, IntRect r) {
        if (n >= pageCount || n < 0) {
            return null;
        }
        if (r == null) {
            r = new IntRect();
        }
        int row = n / pagesPerRow;
        int col = n % pagesPerRow;
        int x = contentBounds.left + col * (cellSize.x + gapSize.x);
        int y = contentBounds.top + row * (cellSize.y + gapSize.y);
        r.setBounds(x, y, x + cellSize.x, y + cellSize.y);
        return r;
    }

    public IntRect getScrolledPageBounds(int n, IntRect r) {
        // n must be a valid page index; the content rectangle is then moved up by scrollPos into
        // screen coordinates.
        r = getPageBounds(n, r);
        r.offset(0, -scrollPos);
        return r;
    }

    public IntRect getSideBounds() {
        return sideBounds;
    }

    public int getScrollOffset() {
        // Maps scrollPos into margin..screenSize.y - margin: margin 15, screen 800, range 1000 and
        // scrollPos 500 give 15 + 500 * 770 / 1000 = 400. It divides by scrollRange, so the range
        // must be positive.
        return margin + scrollPos * (screenSize.y - 2 * margin) / scrollRange;
    }

    public IntPoint getTextPosition(IntPoint tp) {
        if (tp == null) {
            tp = new IntPoint();
        }

        String label = getPageLabel();
        painter.layoutText(label, 0, label.length(), null, textSize, textRect);
        // The label is centred on screen: posy puts the measured box's top where the box would be
        // centred, and subtracting textRect.top moves from that box to the origin layoutText
        // measured it from.
        float posy = (screenSize.y - textRect.height()) / 2f;
        tp.set((int) ((screenSize.x - textRect.width()) / 2f), (int) (posy - textRect.top));
        return tp;
    }

    public String getPageLabel() {
        // One-based number of the first page in view.
        return "" + (getFirstPageIndex() + 1);
    }

    public float getTextSize() {
        return textSize;
    }

    public IntRect getTextBounds() {
        return textBounds;
    }

    public int getMargin() {
        return margin;
    }

    public boolean isAnimating() {
        // isNearStop is tested before isRunning, so a nearly finished fling already counts as
        // idle; otherwise this is true while flinging, while the strip is dragged, and for 1200 ms
        // after a strip release or a fling reaching an end.
        if (!scrollable) {
            return false;
        }
        else if (flinger.isNearStop()) {
            return false;
        }
        else if (flinger.isRunning()) {
            return true;
        }
        else {
            if (scrolling) {
                return true;
            }
            else if (isScrollAnimating()) {
                return true;
            }
        }
        return false;
    }

    private boolean isScrollAnimating() {
        long time = System.currentTimeMillis();
        return flipEndTime > time;
    }

    /**
     * Drives the scroller's fade: 1 while the strip is dragged, the flinger's progress while
     * flinging, then a linear fall from 1 to 0 across the 1200 ms window.
     */
    public float getFlipProgress() {
        if (!scrollable) {
            return 0f;
        }
        else if (scrolling) {
            return 1f;
        }
        else if (flinger.isNearStop()) {
            return 0f;
        }
        else if (flinger.isRunning()) {
            return flinger.getProgress();
        }
        else if (isScrollAnimating()) {
            // The window opens at flipEndTime - 1200; 300 ms into it gives 1 - 300 / 1200 = 0.75.
            return 1f - (System.currentTimeMillis() - (flipEndTime - 1200)) / 1200f;
        }
        return 0f;
    }

    public int getPageCount() {
        return pageCount;
    }

	/* input */

    public boolean advanceFling() {
        // Steps the flinger once; the result stays true while the fling moves or the fade window
        // is open.
        boolean running = flinger.computeOffset();
        if (running) {
            int pos = flinger.getCurrentPos();
            // stop the fling once it hits either end of the scroll range
            if (setScrollPos(pos) != pos) {
                // Reaching an end opens the same 1200 ms fade window a strip release does.
                flipEndTime = System.currentTimeMillis() + 1200;
                flinger.stop();
            }
        }
        return running || isScrollAnimating();
    }

    public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 event) {
        if (event.getAction() == TouchEvent2.TouchAction.TOUCH) {
            // A touch on the side strip is taken only while the scroller is showing, and turns at
            // once into a strip drag.
            if (isAnimating() && sideBounds.contains(event.x, event.y)) {
                return checkScrollerGesture(event);
            }

            // A touch that lands during a fling only stops it; flingHandled keeps its later tap
            // from opening a page.
            if (flinger.isRunning()) {
                flingHandled = true;
                cancelFling();
            } else {
                flingHandled = false;
            }

            // A new touch closes any fade window, and the down event is kept so a later vertical
            // swipe can be replayed from its start.
            resetFlipTime();
            lastEvent.copyFrom(event);
            if (shifting) {
                onTouchDown(event);
                return TouchEvent2.TouchResult.ACCEPT;
            } else {
                return TouchEvent2.TouchResult.DIFFER;
            }
        }
        else {
            if (scrolling) {
                return checkScrollerGesture(event);
            }
            else if (shifting) {
                onMove(event);
                return TouchEvent2.TouchResult.ACCEPT;
            }
            else {
                // A move at least as vertical as horizontal becomes a scroll; the saved down event
                // is replayed first so onTouchDown resets the touch state before the move applies.
                if (isVerticalSwipe(event)) {
                    onTouchDown(lastEvent);
                    onMove(event);
                    return TouchEvent2.TouchResult.ACCEPT;
                }
            }
            return TouchEvent2.TouchResult.DISCARD;
        }
    }

    private boolean isVerticalSwipe(TouchEvent2 event) {
        int dy = event.y - event.prevY;
        int dx = event.x - event.prevX;
        // Ties count as vertical, so a diagonal with equal dx and dy scrolls.
        return (Math.abs(dy) >= Math.abs(dx));
    }

    public void handleGesture(TouchEvent2 event) {
        // While a strip drag runs, it takes every event.
        if (scrolling) {
            handleScrollerGesture(event);
            return;
        }

        if (event.getAction() == TouchEvent2.TouchAction.MOVE_CONTINUE) {
            onMove(event);
        }
        else if (event.getAction() == TouchEvent2.TouchAction.LIFT_FLING) {
            onLiftFling(event);
        }
        else if (event.getAction() == TouchEvent2.TouchAction.LIFT_TAP) {
            onLiftTap(event);
        }
        else {
            onLift(event);
        }
    }

    private void cancelFling() {
        flinger.stop();
    }

    private void clampShift() {
        int dx, dy;
        // Lets the handle hang past each screen edge by a third of its height, then moves both
        // rectangles by the same amount: height 90 gives slack 30, and a left edge at -50 gets dx
        // = 50 - 30 = 20, ending at -30.
        int slack = shiftRect.height() / 3;
        if (shiftRect.left < -slack) {
            dx = -shiftRect.left - slack;
        }
        else if (shiftRect.right > screenSize.x + slack) {
            dx = screenSize.x - shiftRect.right + slack;
        }
        else {
            dx = 0;
        }

        if (shiftRect.top < -slack) {
            dy = -shiftRect.top - slack;
        }
        else if (shiftRect.bottom > screenSize.y + slack) {
            dy = screenSize.y - shiftRect.bottom + slack;
        }
        else {
            dy = 0;
        }

        shiftRect.offset(dx, dy);
        pageRect.offset(dx, dy);
    }

    private void onTouchDown(TouchEvent2 evt) {
        Logger3.logDebug(tag, "doTouched");
        clickTouched = false;
        pageTouched = false;
        lifted = false;
        // In shift mode only a touch inside the handle grabs the page, and any other touch
        // scrolls; outside shift mode the touch is marked as a possible click.
        if (shifting) {
            if (shiftRect.contains(evt.x, evt.y)) {
                pageTouched = true;
                lifted = false;
            }
        }
        else {
            clickTouched = true;
        }
    }

    private void onMove(TouchEvent2 evt) {
        if (pageTouched) {
            // Handle and page move by the finger's step, then the drop target becomes the page
            // under the carried page's centre.
            pageRect.offset(evt.x - evt.prevX, evt.y - evt.prevY);
            shiftRect.offset(evt.x - evt.prevX, evt.y - evt.prevY);
            clampShift();
            setUpIndex(pageAt(pageRect.left + (pageRect.right - pageRect.left) / 2, pageRect.top + (pageRect.bottom - pageRect.top) / 2));
            listener.onChange();
        }
        else {
            // A finger moving up 20 pixels gives dy = 20, so the content scrolls forward by 20.
            scrollBy(evt.prevY - evt.y);
            listener.onChange();
        }
    }

    private void onLift(TouchEvent2 evt) {
        Logger3.logDebug(tag, "doLift shift_pOn=" + shifting);
        // Reports the carried page's start and current slot; shift mode stays on.
        if (shifting) {
            lifted = true;
            listener.onLifted(downIndex, upIndex);
        }
    }

    private void onLiftFling(TouchEvent2 evt) {
        Logger3.logDebug(tag, "doLiftFling");
        // A fling while the page is held counts as its last move, not as a scroll fling.
        if (pageTouched) {
            lifted = true;
            onMove(evt);
        }
        else {
            int dy = evt.prevY - evt.y;
            long dt = evt.time - evt.prevTime;
            // Velocity comes from the last step and its duration together with the display's dpi,
            // starting from the current position.
            flinger.start(dspSpec.dpi, scrollPos, evt.prevY - evt.y, evt.time - evt.prevTime);
            listener.onFling();
        }
    }

    private void onLiftTap(TouchEvent2 evt) {
        Logger3.logDebug(tag, "doLiftTap clickTouched=" + clickTouched);
        // A tap ends shift mode only when it lands inside the carried page; a drop target of -1
        // becomes the last page.
        if (pageTouched) {
            if (pageRect.contains(evt.x, evt.y)) {
                int p = upIndex;
                if (p == -1) {
                    p = pageCount - 1;
                }
                listener.onPageSelected(downIndex, p);
                stopShift();
            }
        }
        else {
            if (flingHandled) {
                return;
            }
            int p = pageAt(evt.x, evt.y);
            if (p > -1) {
                IntRect r = getScrolledPageBounds(p, null);
                // Reports the tapped page, the tap in that page's own coordinates, and the raw
                // screen point.
                listener.onPageTapped(p, evt.x - r.left, evt.y - r.top, evt.x, evt.y);
            }
        }
        clickTouched = false;
        pageTouched = false;
    }

    private void setUpIndex(int i) {
        upIndex = i;
        // -1 from pageAt and any other out-of-range value map to the last page.
        if (upIndex < 0 || upIndex >= getPageCount()) {
            upIndex = getPageCount() - 1;
        }
    }

    private void scrollBy(int dy) {
        setScrollPos(scrollPos + dy);
    }

    /**
     * Returns the clamped position, which advanceFling compares with what it asked for to detect
     * an end. In shift mode the drop target is recomputed, since scrolling changes which page lies
     * under the held one.
     */
    private int setScrollPos(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        else if (pos > scrollRange) {
            pos = scrollRange;
        }

        scrollPos = pos;

        if (shifting) {
            setUpIndex(pageAt(pageRect.left + (pageRect.right - pageRect.left) / 2, pageRect.top + (pageRect.bottom - pageRect.top) / 2));
        }
        return pos;
    }

    private int pageAt(int x, int y) {
        // The row is clamped at 0 and the column at pagesPerRow-1 but not at 0, so x left of the
        // content or in a gap can give a neighbouring or negative index. Only idx >= pageCount
        // maps to -1.
        int i = (scrollPos + y - contentBounds.top) / (cellSize.y + gapSize.y);
        if (i < 0) {
            i = 0;
        }
        int j = (x - contentBounds.left) / (cellSize.x + gapSize.x);
        if (j > pagesPerRow - 1) {
            j = pagesPerRow - 1;
        }
        // scrollPos 130, y 100, top 10, cell 60 and gap 5 give row 220 / 65 = 3; x 200, left 5,
        // width 170 and gap 6 give column 195 / 176 = 1; with two columns that is page 7.
        int idx = j + i * pagesPerRow;
        if (idx >= pageCount) {
            idx = -1;
        }
        return idx;
    }

    private void applyParams() {

        DisplayConfig ds = this.dspSpec;
        // Does nothing until attach supplies the display; painter must be set too, as the label is
        // measured below.
        if (ds == null) {
            return;
        }

        if (pageSpec.x < 0) {
            screenSize.setWithMode(ds.width, ds.height, 0);
            Logger3.logDebug(tag, "applyparams size=" + screenSize + " ds=" + ds);
        }
        else {
            screenSize.copyFromScaled(pageSpec, ds);
        }

        contentBounds.copyFromScaled(padding, ds);
        cellSize.copyFromScaled(titleSpec, ds);
        gapSize.copyFromScaled(gapSpec, ds);
        // pagesPerRow must be positive, since the grid math divides by it.
        pagesPerRow = columns;

        moveBtDim = moveBtSize.resolve(ds);

        int s = cellSize.y < cellSize.x ? cellSize.y : cellSize.x;
        float ratio = moveBtDim / (float) s;
        // Caps the handle at 1.2 times the cell's shorter side: a 170 by 60 cell and a 100 pixel
        // handle give ratio 1.67, so the handle becomes 72.
        if (ratio > 1.2f) {
            moveBtDim = s * 6 / 5;
        }
        Logger3.logDebug(tag, "pMoveBtDim=" + moveBtDim + " lesser=" + s);

        bounds.setBoundsWithMode(0, 0, screenSize.x, screenSize.y, 0);
        sideWidth = sideCalc.resolve(ds);
        margin = marginCalc.resolve(ds);
        // The side strip is a full-height band sideWidth wide at the right edge.
        sideBounds.setBoundsWithMode(screenSize.x - sideWidth, 0, screenSize.x, screenSize.y, 0);

        textSize = textSizeCalc.resolve(ds);
        painter.layoutText("8888", 0, 4, null, textSize, countRect);

        // The label box is twice the width and three times the height of four digits at the label
        // size, cut to the screen and centred.
        int w = (int) (2 * countRect.width());
        int h = (int) (3 * countRect.height());
        if (w > screenSize.x) {
            w = screenSize.x;
        }
        if (h > screenSize.y) {
            h = screenSize.y;
        }
        textBounds.left = (screenSize.x - w) / 2;
        textBounds.top = (screenSize.y - h) / 2;
        textBounds.right = textBounds.left + w;
        textBounds.bottom = textBounds.top + h;

        // Recomputes rows and scroll range for the new sizes, keeping the current page count.
        setPageCount(pageCount);
    }

    public TouchEvent2.TouchResult checkScrollerGesture(TouchEvent2 event) {
        Logger3.logDebug(tag, "scroller_checkGesture");
        // Starts a strip drag: any fling stops and the position jumps to the touch's height.
        cancelFling();
        scrolling = true;
        scrollerTouched(event.x, event.y);
        listener.onChange();
        return TouchEvent2.TouchResult.ACCEPT;
    }

    public void handleScrollerGesture(TouchEvent2 event) {
        Logger3.logDebug(tag, "scroller_handleGesture");
        if (event.action == TouchEvent2.TouchAction.MOVE_CONTINUE) {
            scrollerTouched(event.x, event.y);
            listener.onChange();
        }
        else {
            // Any other action ends the strip drag and opens the 1200 ms fade window.
            scrolling = false;
            flipEndTime = System.currentTimeMillis() + 1200;
            listener.onChange();
        }
    }

    private void scrollerTouched(int x, int y) {
        Logger3.logDebug(tag, "scroller_doTouched");
        // The touch height maps proportionally onto the range: range 1000, screen 800 and y 400
        // give 500; multiplying before dividing keeps integer precision.
        setScrollPos(scrollRange * y / screenSize.y);
    }

    private void resetFlipTime() {
        flipEndTime = -1;
    }

    /**
     * onPageSelected and onLifted receive the carried page's start index, then its drop index.
     */
    public interface Listener {
        void onChange();

        void onPageSelected(int i, int i2);

        void onPageTapped(int pageNo, int localX, int localY, int gridX, int gridY);

        void onFling();

        void onLifted(int i, int i2);
    }

}
