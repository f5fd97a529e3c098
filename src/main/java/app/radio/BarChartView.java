/*
 * Draws a slider-like control with a bar chart look over the track and knob geometry held in the
 * inherited box. It paints a filled background, a two-colour track split at mid, and a ringed
 * marker. When labels are shown it also draws grid columns and value ticks. Every colour comes as
 * a pair, and selectedIndex picks entry 1 while the box is dragging and entry 0 otherwise.
 */
package app.radio;

public class BarChartView extends BaseElement {
    private static final String LOG_TAG = BarChartView.class.getSimpleName();

    // default color theme
    public int[] barColorsA = {0xff222222, 0xff222222};
    public int[] barColorsB = {0xff555555, 0xff555555};
    public int[] gridColorsA = {0xff00cc00, 0xff00cc00};
    public int[] gridColorsB = {0xff00cc00, 0xff00cc00};
    public int[] shadowColors = {0x88888888, 0x88888888};

    private int selectedIndex = 1;

    private boolean showLabels = false;
    private boolean hideGrid = false;

    /**
     * One long per tick category; drawBars maps each non-negative value onto the track, and
     * categories 0 and 2 also get a flag.
     */
    private long[] values = new long[] { 3L, 8L, 18};

    public void setValue(int cat, long value) {
        // Categories outside the array are ignored and cause no redraw.
        if (cat >= 0 && cat < values.length) {
            values[cat] = value;
            super.callback.redraw();
        }
    }

    public void setValues(long[] vp) {
        // Keeps the caller's array rather than a copy, so later writes to it show on the next
        // draw.
        values = vp;
        super.callback.redraw();
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    public void setHideGrid(boolean hide) {
        hideGrid = hide;
    }

    public BarChartView() {
        super();
        ScalableInt min = Ratios.smallRatio;
        ScalableInt max = Ratios.largeRatio;
        super.box.setLabelSize(new IntPoint(5 * min.value, min.value, min.unit));
        super.box.setKnobSize(new IntPoint(max.value, max.value, max.unit));
        super.box.setTrackBounds(new IntRect(5, 5, 5, 5, 1));

    }

    @Override
    protected void drawBackground(Canvas3 g2d, IntPoint sx, IntRect containerPadding) {
        selectedIndex = super.box.dragging ? 1 : 0;
        int primary = barColorsA[selectedIndex];
        g2d.setColor(primary);
        g2d.setStyle(Canvas3.PaintStyle.FILL);
        g2d.drawRect(0.0f, 0.0f, sx.x, sx.y);
        // Bars are laid over the fill only while labels are shown.
        if (showLabels)
            drawBars(g2d);
    }

    @Override
    protected void drawMarker(Canvas3 g2d, int startx, float c, IntPoint item) {
        // Outer ring at half of item.x in the shadow colour, inner disc at a quarter in the second
        // grid colour.
        g2d.setColor(shadowColors[selectedIndex]);
        g2d.drawCircle(startx, c, item.x / 2.0f);
        g2d.setColor(gridColorsB[selectedIndex]);
        g2d.drawCircle(startx, c, item.x / 4.0f);
    }

    @Override
    protected void drawTrack(Canvas3 g2d, int startx, int nextx, int mid, float startc,
                             IntPoint item) {
        g2d.setStrokeWidth(item.y);
        g2d.setStrokeCap(Canvas3.StrokeCap.ROUND);
        g2d.setColor(gridColorsA[selectedIndex]);
        // The track is split at mid: start to mid in the first grid colour, mid to end in the
        // second bar colour.
        g2d.drawLine(startx, startc, mid, startc);
        g2d.setColor(barColorsB[selectedIndex]);
        g2d.drawLine(mid, startc, nextx, startc);
    }

    protected void drawBars(Canvas3 g2d) {
        IntRect padding = super.box.layoutBounds;
        IntPoint vSize = super.box.layoutSize;

        int gridThickness = Math.round(super.box.labelBounds.y / 4.0F);
        int gridStart = padding.top;
        int gridEnd = gridStart + vSize.y - padding.top - padding.bottom;
        selectedIndex = super.box.dragging ? 1 : 0;

        g2d.setColor(barColorsB[selectedIndex]);
        g2d.setStrokeWidth(0);

        drawColumn(super.box.knobPixel, gridStart, gridEnd, gridThickness, g2d);
        // Columns sit at the knob and halfway to each track end; with trackStart 10, knobPixel 50
        // and trackEnd 110 they fall at 50, 30 and 80.
        drawColumn(super.box.trackStart + (super.box.knobPixel - super.box.trackStart) / 2,
                gridStart, gridEnd, gridThickness, g2d);
        drawColumn(super.box.knobPixel + (super.box.trackEnd - super.box.knobPixel) / 2,
                gridStart, gridEnd, gridThickness, g2d);

        if (hideGrid) {
            // The span is clamped to at least 1 so the division is never by zero; with min 0, max
            // 20, a 100-wide track starting at 10 and a value of 8, the tick lands at 10 +
            // 8*100/20 = 50.
            long totalS = super.box.maxValue - super.box.minValue > 0 ? super.box.maxValue - super.box.minValue : 1;
            int totalW = super.box.trackEnd - super.box.trackStart;

            g2d.setColor(gridColorsB[selectedIndex]);
            g2d.setStrokeWidth(0);

            for (int i = 0; i < values.length; i++) {
                if (values[i] >= 0) {
                    drawTick(i, super.box.trackStart + (int) (values[i] * totalW / totalS),
                            gridStart, gridStart + gridThickness, g2d);
                }
            }
        }
    }

    private void drawTick(int cat, int vx, int c, int h, Canvas3 g2d) {
        g2d.setStrokeWidth((int) display.density);
        g2d.drawLine(vx, c, vx, h);
        // w equals the tick height, so category 0 gets a flag w/2 long to the left and category 2
        // one to the right; other categories get only the vertical line.
        int w = h - c;
        if (cat == 0)
            g2d.drawLine(vx, c, vx - w / 2, c);
        else if (cat == 2)
            g2d.drawLine(vx, c, vx + w / 2, c);
    }

	private void drawColumn(int vx, int c, int h, int ww, Canvas3 g2d) {
		// The top segment is left out when hideGrid is set, while the bottom segment from h-ww to
		// h is always drawn.
		if (! hideGrid)
			g2d.drawLine(vx, c, vx, c + ww);
		g2d.drawLine(vx, h - ww, vx, h);
	}
}
