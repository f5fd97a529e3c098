/*
 * Draws a grid of pages laid out by a PageScroller, with overlays for moving one page to a new
 * slot and for scrolling. The selector owns layout, scrolling and touch handling, and touches are
 * forwarded to it. Its listener calls back here to request a redraw through callback, or to run
 * the onPageTapped and onPageSelected hooks. draw reads bounds and display, which attach fills in.
 * Subclasses change the look by overriding the protected draw and hook methods.
 */
package app.radio;

/*
  draw a set of pages with an overlay
 */
public class ScrollPanel extends EmptyElement {

  private static final String tag = ScrollPanel.class.getSimpleName();

  //
  // when selectMode is true a tapped page starts a shift in the
  //  selector, otherwise the tap is passed to onPageTapped
  //

  public boolean  selectMode = false;

  /**
   * Running sum of draw durations in milliseconds, used with drawCount for the average logged at
   * the end of draw.
   */
  private long totalTime = 0;
  private long drawCount = 0;
  private IntPoint tmpSize =  new IntPoint();
  private IntRect tmpRect = new IntRect();

  // select and scroll pages
  private  PageScroller  selector;

  /**
   * Every listener callback ends with callback.invalidate, so any change reported by the selector
   * schedules a redraw.
   */
  public ScrollPanel() {

    PageScroller.Listener listener  = new PageScroller.Listener() {

      @Override
      public void onChange()
      {
        callback.invalidate();
      }

      @Override
      public void onFling()
      {
        callback.invalidate();
      }


      // touchstop events
      @Override
      public void onPageTapped(int index, int localX, int localY, int gridX, int gridY)
      {
        Logger3.logDebug(tag,  "clicked " + index + " x,y=" +localX + ","+localY);
        // In selectMode the tap starts a shift of that page, and draw then takes its isShifting
        // branch instead of plain tiling.
        if (selectMode) {
          selector.startShift( index);
        } else {
          ScrollPanel.this.onPageTapped( index, localX,localY,gridX,gridY);
        }
        callback.invalidate();
      }


      @Override
      public void onPageSelected(int from, int to)
      {
        Logger3.logDebug(tag,  "shifted " + from + "->" +to);
        ScrollPanel.this.onPageSelected( from, to);
        callback.invalidate();
      }

      @Override
      public void onLifted(int x, int y)
      {
        callback.invalidate();
      }

    }; // listener

    // The selector is assigned only here, so getSelector returns this same instance for the
    // panel's lifetime.
    selector = new PageScroller( listener);
  }

  /**
   * Fills the whole panel; draw calls it first, passing bounds.x and bounds.y as width and height.
   */
  protected void drawFocusBackground(Canvas3 c,  int w, int h) {
    c.setStyle(Canvas3.PaintStyle.FILL);
    c.setColor(0xFFFF0000);
    c.drawRect(0.0f, 0.0f, w, h);
  }

  /**
   * Drawn over the tiled cells while shifting, but before the dragged page and handle, so those
   * two stay undimmed.
   */
  protected void drawDimOverlay(Canvas3 c, int w,  int h) {
    c.setStyle(Canvas3.PaintStyle.FILL);
    c.setColor(0x88000000);
    c.drawRect(0.0f, 0.0f, w, h);
  }

  protected void drawSelectedCell(int pageIndex, Canvas3 c, int w, int h) {
    // nothing by default, subclasses may override
  }

  protected void onPageSelected(int from, int  to) {
     // subclass may ignore
  }

  /**
   * Cell painters work in cell-local coordinates because draw clips and translates the canvas to
   * the cell first; the index label is drawn at (0,20).
   */
  protected void drawBlueCell(int pageIndex, Canvas3 c, int w, int h) {
    c.setColor(0xFF0000FF);
    c.drawRect(0.0f, 0.0f, w, h);
    c.setColor(0xFFFFFF00);
    c.drawText(""+pageIndex,0,20);
  }

  protected void onPageTapped(int pageIndex, int localX, int localY, int gridX, int gridY) {
    // nothing by default, subclasses may override
  }

  protected void drawHighlightCell(int pageIndex, Canvas3 c, int w, int h) {
    c.setColor(0xFF0000FF);
    c.drawRect(0.0f, 0.0f, w, h);
    c.setColor(0xFFFFFF00);
    c.drawText(""+pageIndex,0,20);
  }

  protected void drawGreenCell(int pageIndex, Canvas3 c, int w, int h) {
    c.setColor(0xFF0088FF);
    c.drawRect(0.0f, 0.0f, w, h);
    c.setColor(0xFFFFFF00);
    c.drawText(""+pageIndex,0,20);
  }


  /**
   * Centered in the handle rect. Draws a filled disc of radius 0.30w, then two rings of radius
   * 0.40w and 0.50w, each as four arcs centered on 0, 90, 180 and 270 degrees. For the inner ring,
   * 55/2 truncates to 27, so the first arc runs from -27 over 55 degrees.
   */
  protected void drawHandle(Canvas3 c, int w, int h) {
    int wu =  w/2;
    int hu  = h/2;
    int[] arcSpans = { 55,  20 };

    c.setColor(0xDDAA4444);
    c.setStrokeCap(Canvas3.StrokeCap.ROUND);
    float rx = 0.40f *w;
    float[] rads = { rx, 0.50f * w };
    // Stroke widths scale with display.density, so this relies on attach having set display.
    float[] widths = { 7 * display.density, 6 * display.density };

    c.setStyle(Canvas3.PaintStyle.FILL);

    // The circle's radius is three quarters of the inner radius.
    c.drawCircle(wu, hu, rads[0] * 3 /4);

    c.setStyle(Canvas3.PaintStyle.LINE);
    for (int i = 0; i < rads.length; ++i) {
      c.setStrokeWidth( (int)widths[i]);

      float left = wu - rads[i];
      float top = hu - rads[i];
      float right = wu +  rads[i];
      float bot = hu +  rads[i];

      c.drawArc(left, top, right, bot, 0 - arcSpans[i] / 2, arcSpans[i]);
      c.drawArc(left, top, right, bot, 90 - arcSpans[i] / 2, arcSpans[i]);
      c.drawArc(left, top, right, bot, 180 - arcSpans[i] / 2, arcSpans[i]);
      c.drawArc(left, top, right, bot, 270 - arcSpans[i] / 2, arcSpans[i]);
    } // arcs
    // This widened stroke is the one the two lift segments below are drawn with.
    c.setStrokeWidth( (int)(widths[0]*5/4));

      // lift handle

    if (selector.isLifted()) {
      // The first segment starts at (0.32w, 0.53h) and goes down-right by 0.1w, 0.1h; the second
      // continues up-right by 0.22w, 0.22h.
      final int  LIGHT_GRAY = 0xFFBBBBBB;
      c.setColor(LIGHT_GRAY);
        float x = wu - 0.18f *w;
        float y = hu + 0.03f * h;
        float dx = 0.1f * w;
        float dy = 0.1f * h;
        c.drawLine(x, y, x+dx, y+dy);
        c.drawLine(x+dx, y+dy, x+dx + 0.22f*w, y+dy - 0.22f * h);


    }
  }

  /**
   * Fills the side strip and draws a track at x=right from top to bot with stroke w/5, then a
   * thumb circle of diameter 0.9w centered at scrollY. draw passes half the strip width as right
   * and the selector margin as the top and bottom insets.
   */
  protected void drawScrollBar(Canvas3 c,  int w, int h, int top, int bot, int right, int scrollY, float fade) {
    final int ALPHA_RED =  0x88FF0000;
    Logger3.logDebug(tag, "doDrawScrollBar wg");

    c.setColor(0x88888888);
    c.setStyle(Canvas3.PaintStyle.FILL);

    c.drawRect(0.0f, 0.0f, w, h);

    c.setStrokeWidth( w/5);
    c.drawLine( right, top, right, bot );

    c.setColor(ALPHA_RED);
    c.drawCircle(right,  scrollY, (float)(w*0.90f)/2);

  }

  // draw the title box

  protected void drawTitledBox(Canvas3 c, IntRect rect, String text, int  x, int  y, float lineWidth,  float fade)  {
    // Corner radius is one tenth of the rect height; the label drawn comes from
    // selector.getPageLabel(), with lineWidth used as the text size.
    int ALPHA_GRAY =  0xBBAAAAAA;

    c.setColor( 0xDD888888);

    c.setStyle(Canvas3.PaintStyle.FILL);
    float radius = rect.height() / 10.0f;
    c.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, radius, radius);

    c.setColor(ALPHA_GRAY);
    c.setStyle(Canvas3.PaintStyle.FILL);
    c.setTextSize(lineWidth);
    String label =  selector.getPageLabel();

    c.drawText( label, x, y);
  }


  public PageScroller getSelector() {
    return selector;
  }



  @Override
  public void attach(DisplayConfig display, GraphicsFactory2 gfx) {
    super.attach(display,  gfx);
    selector.attach(display,  gfx);
    onAttach( display,  gfx);
    // Set after selector.attach and onAttach; draw treats bounds.x and bounds.y as the panel width
    // and height.
    bounds.copyFrom(selector.getScreenSize());

  }

  @Override
  public void draw(Canvas3 c) {
    long startTime = System.currentTimeMillis();
    // The fling is advanced before any page bounds are read, so this frame uses the new scroll
    // position; the result decides the re-invalidate at the end.
    boolean activeFling = selector.advanceFling();

    // erase the background
    drawFocusBackground(c, bounds.x,  bounds.y);

    c.setStyle(Canvas3.PaintStyle.FILL);

    // tile

    IntRect cellRect = new IntRect();

    int upIndex;
    int downIndex;

    int f = selector.getFirstPageIndex();
    int l = selector.getLastPageIndex();

    IntPoint cellSize = selector.getCellSize();

    // Without a shift, each visible page from first to last is drawn in its own scrolled cell.
    if (!selector.isShifting()) {
      for (int i = f; i <= l;  ++i) {
        selector.getScrolledPageBounds(i, cellRect);
        c.save();
        c.clipToRect(cellRect);
        c.translate(cellRect.left, cellRect.top);
        drawBlueCell(i, c, cellSize.x,  cellSize.y);
        c.restore();
      }
    } else {
      downIndex = selector.getDownIndex();
      upIndex = selector.getUpIndex();

      // base is the page shown in the next ordinary slot. Example: first 0, last 4, down 1, up 3
      // gives 0, 2, 3, the selected cell for 1, then 4. The moved page appears at its target and
      // the others close the gap. When the moved page lies above the first visible slot, numbering
      // starts one higher.
      int base = downIndex < f ? f + 1 : f;
      for (int i = f; i <= l; ++i) {
        selector.getScrolledPageBounds( i, cellRect);
        c.save();
        c.clipToRect(cellRect);

        c.translate(cellRect.left, cellRect.top);

        // When target and source are the same slot, the page is drawn in place and base steps past
        // it.
        if (i == upIndex && i == downIndex) {
          drawSelectedCell(downIndex,  c, cellSize.x, cellSize.y);
          ++base;
        } else if (i == upIndex) {
          drawSelectedCell(downIndex,  c, cellSize.x, cellSize.y);
        } else {
          if (base == downIndex) {
            ++base;
          }
          drawHighlightCell(base, c, cellSize.x, cellSize.y);
          base++;
        }
        c.restore();
      }

      // paint underlying transparent  overlay

      drawDimOverlay(c, bounds.x,  bounds.y);

      // The moved page is repainted on top at the selector's page rect, after the dim overlay.
      IntRect pageWindow = selector.getPageRect();
      c.save();
      c.clipToRect(pageWindow);
      c.translate(pageWindow.left, pageWindow.top);

      drawGreenCell( selector.getDownIndex(), c, cellSize.x, cellSize.y);
      c.restore();

      //
      // draw handle
      //
      c.save();
      IntRect handleRect = selector.getTargetRect();  //relative
      // The handle is drawn last in the shift branch, so it sits above the moved page.
      c.translate(handleRect.left, handleRect.top);
      drawHandle(c,  handleRect.width(), handleRect.height() );

      c.restore();
    }

    // While animating, the scroll bar and label box are drawn over everything else, with fade
    // taken from the selector's flip progress.
    if (selector.isAnimating()) {
      IntRect sideRect = selector.getSideBounds();
      int scrollY = selector.getScrollOffset();
      float fade = selector.getFlipProgress();
      c.save();
      c.translate(sideRect.left, sideRect.top);


      drawScrollBar(c, sideRect.width(), sideRect.height(), selector.getMargin() , sideRect.height() - selector.getMargin(),  sideRect.width()/2, scrollY, fade);
      c.restore();

      selector.getTextPosition(tmpSize);
      drawTitledBox(c, selector.getTextBounds(), selector.getPageLabel(),  tmpSize.x, tmpSize.y, selector.getTextSize(),  fade);
    }


    // A fling that is still running asks for another frame, which keeps the motion going.
    if (activeFling) {
      this.callback.invalidate();
    }
    {
      long tim = System.currentTimeMillis() - startTime;
      totalTime += tim;
      ++drawCount;
      // drawCount is incremented before this division, so it never divides by zero.
      long avg =  totalTime / drawCount;
      Logger3.logDebug(tag,  "draw time = " + tim + " avg=" + avg + " draws=" +drawCount);
    }
  } // draw

  // forward touch events to the selector
  @Override
  public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 te) {
    return selector.dispatchTouch(te);
  }

  @Override
  public void handleGesture(TouchEvent2 te) {
    selector.handleGesture(te);
  }

  /**
   * Hook run from attach after the selector is attached and before bounds is set.
   */
  protected void  onAttach(DisplayConfig display, GraphicsFactory2 gfx)  {

  }
}
