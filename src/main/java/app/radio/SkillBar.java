/*
 * Shows a row of equal-width cells, each with a text label and a point value from the parallel
 * points array. A touch that starts and lifts on the same cell adds that cell's points to a
 * pending total, stamps the cell's tap time for a fading highlight and moves a commit deadline 750
 * ms ahead. Every draw checks the deadline and keeps requesting redraws while it is pending. On
 * the first draw after the deadline passes, the total goes to the Listener and the highlights are
 * cleared. Layout runs on attach, and again when the maximum width changes after attaching.
 */
package app.radio;

/**
 * Segmented bar of tappable cells, each worth a number of points.
 *
 * Tapping a cell adds its points and fades its highlight; once no cell has
 * been tapped for 750 ms the collected points are committed.
 */
public class SkillBar extends EmptyElement {

    private final static ScalableFloat labelStyle = new ScalableFloat(15, 2);

    private String[] labels;
    private int[] points;
    /**
     * Per-cell tap time in milliseconds, or -1 when the cell has no active highlight.
     */
    private long[] cooldowns;
    private IntRect[] cellBounds;
    private TextLayout[] labelLayouts;
    private int dividerColor = 0xff888888;
    private float scaledTextSize;
    private float cornerRadius;

    private IntRect padding = new IntRect(1, 1, 1, 1, 1);
    private ScalableInt maxWidth = new ScalableInt(320, 1);
    private IntRect contentBounds = new IntRect();
    private int totalWidth;
    private int usedWidth;
    private IntPoint gridSize = new IntPoint();
    private IntRect innerBounds = new IntRect();
    private SkillBar.Listener listener = new SkillBar.Listener();
    /**
     * Time after which pending points are committed; each tap moves it to the tap time plus 750
     * ms, so rapid taps keep extending it.
     */
    private long cooldownEnd = -1;
    private int pendingPoints = 0;
    private FloatRect labelSize = new FloatRect();
    /**
     * Cell under the initial touch, compared on release so that only a touch which lifts in the
     * same cell counts.
     */
    private int touchedIndex = -1;

    public void setDividerColor(int color_) {
        dividerColor = color_;
    }

    public void setMaxWidth(ScalableInt value_) {
        maxWidth.copyFrom(value_);
        layoutCells();
    }

    public void setListener(Listener newListener) {
        // A null listener is replaced by the no-op base class, so calls to it never need a null
        // check.
        listener = newListener == null ? new Listener() : newListener;
    }

    public SkillBar(String[] labels, int[] points) {
        this.labels = labels;
        // points is read by cell index, so it needs an entry for each label.
        this.points = points;
        cooldowns = new long[labels.length];
        resetCooldowns();
    }

    @Override
    public void attach(DisplayConfig dc, GraphicsFactory2 factory) {
        super.attach(dc, factory);
        scaledTextSize = labelStyle.resolve(dc);
        cornerRadius = display.density * 8;
        // Label layouts are built once, on the first attach; later attaches only redo the layout.
        if (labelLayouts == null)
            createLabels();
        layoutCells();
    }

    private void createLabels() {
        labelLayouts = new TextLayout[labels.length];
        cellBounds = new IntRect[labels.length];
        for (int i = 0; i < labelLayouts.length; ++i) {
            labelLayouts[i] = renderer.createTextLayout(labels[i], null, scaledTextSize);
            cellBounds[i] = new IntRect();
        }
    }

    private void layoutCells() {
        // Before attach there is no display to scale against; attach calls this again.
        if (display == null)
            return;
        contentBounds.copyFromScaled(padding, display);
        totalWidth = maxWidth.resolve(display);

        IntPoint cellSize = withPadding(measureWidest(labelStyle, display, renderer));
        // The bar widens beyond the configured width when needed, so that every cell fits the
        // widest label; it never narrows below that width.
        if (totalWidth < cellSize.x * labels.length)
            totalWidth = cellSize.x * labels.length;

        // Integer division may drop a remainder: 320 over three cells gives w = 106 and usedWidth
        // 318.
        int w = totalWidth / labels.length;
        usedWidth = w * labels.length;
        // Height is three label heights, raised to at least a quarter inch and then capped at the
        // cell width, so cells are never taller than wide.
        int h = cellSize.y * 3;
        int floor = (int)(display.dpi * 0.25f);
        if (h < floor)
            h = floor;
        if (h > w)
            h = w;
        gridSize.set(w, h);
        innerBounds.setBounds(
                contentBounds.left, contentBounds.top,
                contentBounds.left + usedWidth, contentBounds.top + h);

        int x = contentBounds.left;
        for (int i = 0; i < cellBounds.length; ++i) {
            cellBounds[i].setBounds(x, contentBounds.top, x + w, contentBounds.top + h);
            x += w;
        }

        bounds.set(
                usedWidth + contentBounds.left + contentBounds.right,
                h + contentBounds.top + contentBounds.bottom);
    }

    private IntPoint withPadding(IntPoint size) {
        // Two scaled density pixels on each side: at density 1.5, (int)3 shifted left once gives
        // 6. The width is then raised to at least a fifth of an inch, e.g. 32 px at 160 dpi.
        int margin = (int)(display.density * 2) << 1;
        int w = size.x + margin;
        if (w < display.dpi * 0.2f)
            w = (int)(display.dpi * 0.2f);
        return new IntPoint(w, size.y + margin);
    }

    private IntPoint measureWidest(
            final ScalableFloat style, final DisplayConfig dc, final GraphicsFactory2 factory) {
        // A throwaway label measures every string; the width and height maxima are tracked
        // separately, so they may come from different labels.
        LabelElement measure = new LabelElement();
        measure.setFont(style);
        measure.attach(dc, factory);
        int bestW = 0, bestH = 0;
        for (int i = 0; i < labels.length; ++i) {
            measure.setText(labels[i]);
            IntPoint sz = measure.getPageSize();
            if (sz.x > bestW)
                bestW = sz.x;
            if (sz.y > bestH)
                bestH = sz.y;
        }
        return new IntPoint(bestW, bestH);
    }

    @Override
    public void draw(Canvas3 canvas) {
        // Has to run before the cells are drawn, because a commit resets the tap times that
        // drawCell fades.
        boolean animating = checkCooldown();

        canvas.setColor(0xff000044);
        canvas.setStyle(Canvas3.PaintStyle.FILL);
        for (int i = 0; i < labels.length; ++i)
            drawCell(i, canvas);

        canvas.setColor(0xff888888);
        canvas.setStrokeWidth((int)(display.density * 1));
        canvas.setStyle(Canvas3.PaintStyle.LINE);
        canvas.drawRoundRect(innerBounds.left, innerBounds.top, innerBounds.right, innerBounds.bottom,
                cornerRadius, cornerRadius);

        // Keeps frames coming until the deadline passes, which lets the commit in checkCooldown
        // happen without further input.
        if (animating)
            callback.invalidate();
    }

    private boolean checkCooldown() {
        // Still inside the 750 ms window, so nothing is committed yet.
        if (System.currentTimeMillis() < cooldownEnd)
            return true;
        if (pendingPoints != 0) {
            resetCooldowns();
            listener.onPointsCommitted(pendingPoints);
            pendingPoints = 0;
        }
        return false;
    }

    private void resetCooldowns() {
        for (int i = 0; i < cooldowns.length; ++i)
            cooldowns[i] = -1;
    }

    private void drawCell(final int index, Canvas3 canvas) {
        IntRect r = cellBounds[index];
        TextLayout label = labelLayouts[index];
        labelSize = label.measureInto(labelSize);

        if (cooldowns[index] > 0) {
            final int fade = fadeColor(index, 0xffcccccc, 0x00000000);
            canvas.setColor(fade);
            canvas.setStyle(Canvas3.PaintStyle.FILL);

            // the outer end of the first and last cell follows the rounded border
            if (index == 0) {
                canvas.save();
                // The first cell is clipped to its leftmost cornerRadius strip so that only its
                // left corners come out rounded, and a plain rectangle fills the rest; the last
                // cell mirrors this on the right.
                final int cuffX = r.left + (int)cornerRadius;
                canvas.clipRect(r.left, r.top, cuffX, r.bottom);
                canvas.drawRoundRect(r.left, r.top, r.right, r.bottom, cornerRadius, cornerRadius);
                canvas.restore();
                canvas.drawRect((float) cuffX, r.top, r.right, r.bottom);
            } else if (index == labels.length - 1) {
                canvas.save();
                final int cuffX = r.right - (int)cornerRadius;
                canvas.clipRect(cuffX, r.top, r.right, r.bottom);
                canvas.drawRoundRect(r.left, r.top, r.right, r.bottom, cornerRadius, cornerRadius);
                canvas.restore();
                canvas.drawRect((float) r.left, r.top, cuffX, r.bottom);
            } else
                canvas.fillRect(r);
        }

        // Centres the label in the cell using its measured size.
        int tx = r.left + (int)(r.width() - labelSize.width()) / 2;
        int ty2 = r.top + (int)(r.height() - labelSize.height()) / 2;
        canvas.setColor(dividerColor);
        canvas.setStyle(Canvas3.PaintStyle.FILL);
        canvas.setStrokeWidth(1);
        canvas.drawTextLayout(label, tx, ty2, false);

        // Draws a divider on each cell's right edge except the last, whose edge is the outer
        // border.
        if (index != labels.length - 1) {
            canvas.setColor(0xff444444);
            canvas.setStrokeWidth((int)(display.density * 1));
            canvas.drawLine(r.right, r.top, r.right, r.bottom);
        }
    }

    private int fadeColor(final int index, final int from, final int to) {
        // Holds the tap time, not a duration; -1 or 0 means no fade and returns the end colour.
        long elapsed = cooldowns[index];
        if (elapsed <= 0)
            return to;
        // Interpolates each ARGB byte linearly over 750 ms. Halfway from 0xffcccccc to 0: red is
        // 204 + (int)(-102.0) = 102 and alpha is 255 + (int)(-127.5) = 128, giving 0x80666666.
        float progress = (System.currentTimeMillis() - elapsed) / 750f;
        if (progress > 1)
            progress = 1;
        final int[] shifts = {24, 16, 8, 0};
        int[] channels = new int[4];
        for (int i = 0; i < shifts.length; ++i) {
            int f = (from >> shifts[i]) & 0xff;
            int t = (to >> shifts[i]) & 0xff;
            channels[i] = f + (int)((t - f) * progress);
        }
        // Each channel stays within 0..255, so adding the shifted parts gives the same result as
        // OR-ing them.
        return (channels[0] << 24) + (channels[1] << 16) + (channels[2] << 8) + channels[3];
    }

    @Override
    public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 event) {
        TouchEvent2.TouchResult result = TouchEvent2.TouchResult.DISCARD;
        // Only a touch that lands in a cell records that cell and returns DIFFER; anything else
        // returns DISCARD.
        if (event.getAction() == TouchEvent2.TouchAction.TOUCH) {
            int i = indexAt(event.x, event.y);
            if (i != -1) {
                touchedIndex = i;
                result = TouchEvent2.TouchResult.DIFFER;
            }
        }
        return result;
    }

    @Override
    public void handleGesture(TouchEvent2 event) {
        // Moves in progress are ignored; any other action over the originally touched cell
        // activates it.
        if (event.getAction() == TouchEvent2.TouchAction.MOVE_CONTINUE)
            return;
        int i = indexAt(event.x, event.y);
        if (i != -1 && i == touchedIndex)
            activate(i);
    }

    private void activate(int index_) {
        long now = System.currentTimeMillis();
        cooldowns[index_] = now;
        pendingPoints += points[index_];
        cooldownEnd = now + 750;
        // Reports the running pending total, not just this cell's points.
        listener.onPointsAdded(pendingPoints);
        callback.invalidate();
    }

    private int indexAt(int x, int y) {
        for (int i = 0; i < cellBounds.length; ++i)
            if (cellBounds[i].contains(x, y))
                return i;
        return -1;
    }

    /**
     * No-op base class; override either method.
     */
    public static class Listener {
        public void onPointsAdded(int pending) {}
        public void onPointsCommitted(int total) {}
    }
}
