/*
 * Renders one string, optionally wrapped as a block, centered inside either its own text size or a
 * fixed scaled layout size. measure copies the public settings into private fields, lays the text
 * out through the graphics factory and sets bounds. draw then uses the computed text offset.
 * Changes to public fields take effect only at the next measure. setText lays out again at once,
 * but only after a measure has supplied text metrics.
 */
package app.radio;

public class TextView2 implements Component {

    private static final String TAG = TextView2.class.getSimpleName();

    public boolean showBounds = false;

    /**
     * A negative x makes the view size itself to the text; otherwise this size is scaled and used
     * as is.
     */
    public IntPoint layoutSize = new IntPoint(-1, -1, 2);

    public String text = "";

    public ScalableInt textSizeSpec = new ScalableInt(12, 2);

    public boolean wrapText = false;

    public int color = 0xFFFFFFFF;

    public Font2 typeface;

    private DisplayConfig viewport;

    private GraphicsFactory2 textMetrics;

    private IntPoint contentSize = new IntPoint(10, 10, 1);

    private Font2 resolvedTypeface = null;

    private int textSize = 12;

    private boolean wrapping = false;

    /**
     * The text actually laid out and drawn; an empty or null string is replaced by a single space.
     */
    private String displayText = "";

    private IntPoint origin = new IntPoint(0, 0);

    private FloatRect textBounds = new FloatRect();

    /**
     * The drawing position passed to drawText, rounded to whole pixels.
     */
    private FloatPoint textOffset = new FloatPoint();

    private IntRect bounds = new IntRect(0, 0, 0, 0);

    private void offsetBy(int x, int y) {
        textBounds.offset(x, y);
        textOffset.offset(x, y);
        bounds.offset(x, y);
    }

    public void setText(String text) {
        // Before the first measure textMetrics is null, so this only stores the text.
        displayText = text;
        this.text = displayText;
        layoutText();
        // layoutText rebuilds textBounds and textOffset at zero, so they are shifted by origin
        // again; bounds keeps the size from the last measure.
        textBounds.offset(origin.x, origin.y);
        textOffset.offset(origin.x, origin.y);
    }

    /**
     * Measure the size a text needs
     * @param text the text
     * @param typeFace the typeface
     * @param fontSize font size
     * @param wrap true to lay out the text as a block
     * @param display the display context
     * @param textMetrics the text metrics
     * @return size the text needs, with one pixel margin on each side
     */
    public IntPoint measureText(String text, Font2 typeFace, int fontSize, boolean wrap,
                                DisplayConfig display, GraphicsFactory2 textMetrics) {
        // just measure a block of text
        FloatRect size;
        if (wrap) {
            size = textMetrics.layoutText(text, 0, text.length(), typeFace, fontSize, null);
        } else {
            size = textMetrics.measureText(text, 0, text.length(), typeFace, fontSize, null);
        }
        // Rounds the size and adds a one-pixel margin on each side, e.g. 30.4x11.6 gives 32x14.
        return new IntPoint(Math.round(size.width())+2, Math.round(size.height())+2);
    }

    @Override
    public IntPoint measure(DisplayConfig display, GraphicsFactory2 textMetrics) {
        viewport = display;
        this.textMetrics = textMetrics;
        wrapping = wrapText;
        resolvedTypeface = typeface;
        textSize = textSizeSpec.resolved(viewport).value;
        displayText = text;
        layoutText();
        bounds.setBounds(0, 0, contentSize.x, contentSize.y);
        offsetBy(origin.x, origin.y);
        return new IntPoint(bounds.width(), bounds.height());
    }

    public IntRect getBounds() {
        return bounds;
    }

    private void layoutText() {
        if (textMetrics == null) {
            return; // not laid out
        }
        if ((displayText == null) || (displayText.length() <= 0)) {
            // A single space makes sure the metrics are always queried with at least one
            // character.
            displayText = " ";
        }
        FloatRect textRect;
        if (wrapping) {
            textRect = textMetrics.layoutText(displayText, 0, displayText.length(), resolvedTypeface,
                textSize, null);
        } else {
            textRect = textMetrics.measureText(displayText, 0, displayText.length(),
                resolvedTypeface, textSize, null);
        }
        // In self-measuring mode the text rect is rounded up to whole pixels.
        if (layoutSize.x < 0) {
            // self measuring
            contentSize.set((int)Math.ceil(textRect.width()), (int)Math.ceil(textRect.height()));
        } else {
            // fixed bounds
            IntPoint size = layoutSize.scaledCopy(viewport);
            contentSize.copyFrom(size);
        }
        // add 1 pixel on each side
        textBounds.setBounds(0, 0, textRect.width()+2, textRect.height()+2);
        // Moves the text rect's left/top corner onto the one-pixel margin.
        textOffset.set(-textRect.left+1, -textRect.top+1);
        // center text
        float offsetX = (contentSize.x - textBounds.width()) / 2;
        // Centers the text in contentSize, e.g. content 50x20 with a 30x12 text rect gives
        // textBounds 32x14 and offsets of 9 and 3.
        float offsetY = (contentSize.y - textBounds.height()) / 2;
        textOffset.offset(offsetX, offsetY);
        textBounds.offset(offsetX, offsetY);
        // ensure alignment at full pixel position
        textOffset.x = Math.round(textOffset.x);
        textOffset.y = Math.round(textOffset.y);
    }

    @Override
    public void attach(Host host) {
        // nop
    }

    @Override
    public void draw(Canvas3 c) {
        if (showBounds) {
            // show text bounds
            c.setColor(0xFF00FF00);
            c.setStyle(Canvas3.PaintStyle.LINE);
            c.setStrokeWidth(1);
            c.drawRect(textBounds);
            // show drawn bounds
            c.setColor(0xFF008888);
            c.fillRect(bounds);
        }

        // draw text
        c.setColor(color);
        c.setTextSize((float)textSize);
        c.setStyle(Canvas3.PaintStyle.FILL);
        c.drawText(displayText, textOffset.x, textOffset.y);
    }

    @Override
    public boolean onTouch(SimpleTouchEvent event) {
        // nop
        return false;
    }

    @Override
    public void detach() {
    }
}
