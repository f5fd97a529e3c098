/*
 * Lays out and draws one text string inside a box that is either its measured size or a fixed,
 * display-scaled size, aligned horizontally and vertically within that box. Each setter stores its
 * value and calls relayout. relayout does nothing until attach has supplied the display and
 * renderer, and attach runs it once. Relayout rebuilds or updates the text layout, works out the
 * minimum and resolved sizes and the offset text rectangle, then fires the listener's onChanged.
 * draw paints the layout at the top-left of that rectangle.
 */
package app.radio;

public class LabelElement implements PageController
{
    private static final String TAG = LabelElement.class.getSimpleName();
    private DisplayConfig display;
    private GraphicsFactory2 renderer;
    private String text;

    /**
     * The setters copy new values into this instance and do not keep a reference to the argument.
     */
    private ScalableFloat font = new ScalableFloat(14.0f, 2);
    private Font2 textStyle;

    private boolean rotated;

    private TextLayout textLayout;
    private FloatRect bounds;
    private FloatRect altBounds;

    private PageController.Callback callback = new PageController.Callback();
    private boolean attached = false;
    private boolean ready = false;

    private IntPoint fixedSize = null;
    private int textColor = -1;

    /**
     * Starts at -1,-1 and holds those values until the first relayout after attach; getPageSize
     * returns this same object.
     */
    private IntPoint resolvedBounds = new IntPoint(-1, -1);

    private Types.Alignment hAlign = Types.Alignment.BEGIN;
    private Types.Alignment vAlign = Types.Alignment.BEGIN;

    private boolean backgroundEnabled = false;
    private IntPoint minSize = new IntPoint(50, 50);

    private FloatRect clipBounds = new FloatRect();

    public LabelElement()
    {

    }

    public void setTextColor(int color) { this.textColor = color; }


    public void setFont(ScalableFloat newFont)
    {
        font.copyFrom(newFont);
        relayout();
    }


    public void setText(String text)
    {
        this.text = text;
        relayout();
    }

    /**
     * The argument is copied, so later changes to it have no effect; null returns the label to
     * sizing by its text.
     */
    public void setFixedSize(IntPoint size)
    {
        if(size != null)
            fixedSize = new IntPoint(size);
        else
            fixedSize = null;
        relayout();
    }

    public IntPoint getMinSize()
    {
        return minSize;
    }

    public void setAlignment(Types.Alignment hAlign, Types.Alignment vAlign)
    {
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        relayout();
    }


    private void relayout()
    {
        // Display and renderer are null before attach, so the layout work below would fail.
        if(!ready)
            return;

        // The layout object is created once and then reused by updating its text, font and size.
        if(textLayout == null)
            textLayout = renderer.createTextLayout(text, textStyle, font.resolve(display));
        else
        {
            textLayout.setText(text);
            textLayout.setFont(textStyle);
            textLayout.setTextSize(font.resolve(display));
        }
        bounds = textLayout.measureInto(null);
        altBounds = textLayout.getTextBounds(null);

        FloatRect measuredBounds = new FloatRect();

        // Rotated text uses the text-bounds measurement instead of the layout measurement.
        if(rotated)
            measuredBounds.copyFrom(altBounds);
        else
            measuredBounds.copyFrom(bounds);

        // Rounds the measured float size to whole pixels; this is also the resolved size when no
        // fixed size is set.
        minSize.set(Math.round(measuredBounds.width()), Math.round(measuredBounds.height()));

        // A fixed size is scaled for the display on every relayout, so it follows display changes.
        if(fixedSize != null)
            resolvedBounds.copyFromScaled(fixedSize, display);
        else
            resolvedBounds.copyFrom(minSize);

        // The text rectangle starts at the origin with the measured size and is then shifted by
        // the alignment offsets.
        clipBounds.setBounds(0, 0, measuredBounds.width(), measuredBounds.height());

        // For example, a resolved width of 100 and a text width of 60 shift the text by 40 for END
        // and by 20 for CENTER. A fixed size smaller than the text gives negative shifts.
        if(hAlign == Types.Alignment.END)
        {
            int dX = (resolvedBounds.x - minSize.x);
            clipBounds.offset(dX, 0);
        }
        else if(hAlign == Types.Alignment.CENTER)
        {
            int dX = (resolvedBounds.x - minSize.x) / 2;
            clipBounds.offset(dX, 0);
        }

        if(vAlign == Types.Alignment.END)
        {
            int dY = (resolvedBounds.y - minSize.y);
            clipBounds.offset(0, dY);
        }
        else if(vAlign == Types.Alignment.CENTER)
        {
            int dY = (resolvedBounds.y - minSize.y) / 2;
            clipBounds.offset(0, dY);
        }

        // Fires on every relayout, including the one attach runs, even if the size did not change.
        callback.onChanged();
    }

    @Override
    public void attach(DisplayConfig display, GraphicsFactory2 renderer)
    {
        this.display = display;
        this.renderer = renderer;
        ready = true;

        relayout();
    }

    @Override
    public IntPoint getPageSize()
    {
        return resolvedBounds;
    }

    @Override
    public void setListener(Callback l)
    {
        this.callback = l;
        attached = true;
    }

    @Override
    public void draw(Canvas3 canvas)
    {
        // When enabled, fills the whole canvas clip and draws the text rectangle in fixed colours.
        if(backgroundEnabled)
        {
            canvas.setColor(0xff666600);
            canvas.setStyle(Canvas3.PaintStyle.FILL);
            canvas.fillRect(canvas.getClipBounds(null));

            canvas.setColor(0xff006600);
            canvas.setStyle(Canvas3.PaintStyle.FILL);
            canvas.setStrokeWidth(1);
            canvas.drawRect(clipBounds);
        }

        // The text color is taken from textColor, which defaults to -1.
        canvas.setColor(textColor);

        canvas.drawTextLayout(textLayout, clipBounds.left, clipBounds.top, rotated);
    }

    @Override
    public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 event)
    {
        return TouchEvent2.TouchResult.DISCARD;
    }

    @Override
    public void handleGesture(TouchEvent2 event)
    {

    }

    @Override
    public void detach()
    {
        this.attached = false;
    }
}
