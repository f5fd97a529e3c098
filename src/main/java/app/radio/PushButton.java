/*
 * Implements a push button that paints a rounded face, an optional tinted icon, a wrapped label
 * and a border, with colours taken from three-entry arrays according to its state. measure stores
 * the display and renderer, resolves every scalable setting, sizes the icon area inside the
 * padding, then loads and tints the icon. That is why setLabel and refresh have no effect until
 * measure has run once. onTouch fires the host's click and the ClickListener when a touch is
 * released inside the button.
 */
package app.radio;

import java.io.InputStream;

public class PushButton implements Component
{
    private static final String TAG = PushButton.class.getSimpleName();
    /**
     * Size of the button in unscaled units; measure scales it into contentSize.
     */
    public IntPoint minSize = new IntPoint(50, 50, 2);
    public ScalableFloat textStyle = new ScalableFloat(10.0f, 2);
    public ScalableInt cornerStyle = new ScalableInt(10, 1);

    public String label = "";
    public ScalableInt labelStyle = new ScalableInt(12, 2);
    public IntRect padding = new IntRect();

    /**
     * Each colour array is indexed by stateIndex: 0 disabled, 1 normal, 2 pressed.
     */
    public int[] faceColors = new int[] { 0xff333333, 0xff555555, 0xff777777 };
    public int[] borderColors = new int[] { 0xff000000, 0xffffff00, 0xff00ffff };
    public int[] tintColors = new int[] { 0xff555555, 0xff77ff77, 0xff999999 };


    private String resourcePath;
    private Image bitmap;
    private Image tintBitmap;

    private DisplayConfig display;
    private GraphicsFactory2 renderer;

    private IntPoint contentSize = new IntPoint();
    private IntRect contentRect = new IntRect();
    private float cornerRadius;
    private FloatRect clipRect = new FloatRect();
    private int borderWidth;

    private boolean enabled = true;
    private boolean pressed = false;

    private int stateIndex = 1;

    private TextView2 contentPainter = new TextView2();

    private ImageView2 fitter = new ImageView2();

    private Component.Host listener = new Component.Host();
    private boolean listenerSet = false;
    private IntRect hitRect = new IntRect(0, 0, 0, 0);

    private ClickListener clickListener = new ClickListener();

    public void setClickListener(ClickListener listener)
    {
        clickListener = listener;
    }

    public PushButton()
    {

    }

    /**
     * Acts only on a real change: it updates the state, re-tints the icon and asks the host to
     * repaint.
     */
    public void setEnabled(boolean enabled)
    {
        if(enabled != this.enabled)
        {
            this.enabled = enabled;
            updateStateIndex();
            updateTint();
            listener.invalidate();
        }
    }

    /**
     * The argument becomes the icon's resource path, not the label text; the new icon is loaded
     * and tinted straight away if measure has already run.
     */
    public void setLabel(String label)
    {
        this.resourcePath = label;

        loadIcon();
        updateTint();
    }

    public void refresh()
    {
        updateTint();
    }




    @Override
    public IntPoint measure(DisplayConfig display, GraphicsFactory2 renderer)
    {
        this.display = display;
        this.renderer = renderer;
        updateStateIndex();

        contentSize = minSize.scaledCopy(display);
        // The corner radius is resolved from textStyle and the border width from cornerStyle.
        cornerRadius = textStyle.resolved(display).value;
        borderWidth = cornerStyle.resolved(display).value;
        contentRect = padding.scaledCopy(display);

        // Wider borders inset the face by half the stroke so the stroked edge stays inside the
        // button; the integer division means 5 gives an inset of 2.
        if(borderWidth <= 1)
            clipRect.setBounds(0, 0, contentSize.x, contentSize.y);
        else
        {
            float w2 = borderWidth / 2;
            clipRect.setBounds(w2, w2, contentSize.x - w2, contentSize.y - w2);
        }

        // The hit area always covers the whole button, whatever the padding or border.
        hitRect.setBounds(0, 0, contentSize.x, contentSize.y);

        contentPainter.setText(label);
        contentPainter.layoutSize.copyFrom(contentSize);
        contentPainter.textSizeSpec.copyFrom(labelStyle);
        contentPainter.wrapText = true;
        contentPainter.measure(display, renderer);

        fitter.setScaleType(ImageView2.ScaleType.FIT);

        // Icon area is the button minus its padding, clamped at zero. For example, width 100 with
        // padding 10 and 15 leaves 75.
        int w = contentSize.x - contentRect.left - contentRect.right;
        int h = contentSize.y - contentRect.top - contentRect.bottom;

        if(w <= 0)
            w = 0;
        if(h <= 0)
            h = 0;

        fitter.size.setWithMode(w, h, 0);
        fitter.setRequestedSize(contentRect.left, contentRect.top);
        fitter.measure(display, renderer);

        // Runs after the fitter has been measured, because loading and tinting size their images
        // from fitter.getBounds().
        loadIcon();
        updateTint();

        return new IntPoint(hitRect.width(), hitRect.height());
    }

    public IntRect getHitRect()
    {
        return hitRect;
    }

    public IntRect getMeasuredBounds() { return hitRect; }

    @Override
    public void attach(Host host)
    {
        this.listener = host;
        listenerSet = true;
    }

    @Override
    public void draw(Canvas3 canvas)
    {
        canvas.setStyle(Canvas3.PaintStyle.FILL);
        canvas.setColor(faceColors[stateIndex]);
        canvas.drawRoundRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom, cornerRadius, cornerRadius);

        fitter.draw(canvas);
        contentPainter.draw(canvas);

        // A zero border width still draws the outline stroke; only a negative width skips it.
        if(borderWidth >= 0)
        {
            canvas.setStyle(Canvas3.PaintStyle.LINE);
            canvas.setStrokeWidth(borderWidth);
            canvas.setColor(borderColors[stateIndex]);
            canvas.drawRoundRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom, cornerRadius, cornerRadius);
        }
    }

    /**
     * A disabled button returns false so the caller can pass the event on.
     */
    @Override
    public boolean onTouch(SimpleTouchEvent event)
    {
        if(!enabled)
            return false;

        // Only release events are acted on, so pressing and dragging never trigger a click.
        if(event.action == SimpleTouchEvent.SimpleTouchAction.UP)
        {
            if(hitRect.contains((int) event.x, (int) event.y))
            {
                listener.click();
                clickListener.onClick();
            }
        }

        // While enabled, every event is consumed, including releases outside the button.
        return true;
    }

    public static class ClickListener
    {
        public void onClick()
        {

        }
    }


    @Override
    public void detach()
    {
        listenerSet = false;
    }

    private void updateTint()
    {
        // The renderer is set only in measure, so before then this returns without touching the
        // fitter.
        if(renderer == null)
            return;

        if(bitmap == null)
        {
            fitter.setBitmap((Image) null);
            bitmap = null;
        }
        else
        {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            IntRect targetRect = fitter.getBounds();

            // The tint image is reused across calls and recreated only when the size check fails.
            if(tintBitmap == null || tintBitmap.getWidth() != targetRect.height() || tintBitmap.getHeight() != targetRect.height())
                tintBitmap = renderer.createImage(targetRect.width(), targetRect.height());
            Canvas3 canvas = tintBitmap.getCanvas();
            canvas.setStyle(Canvas3.PaintStyle.FILL);
            // Floods the source image's area with the state colour; the DST_IN draw that follows
            // keeps that colour only where the icon is opaque, which gives an icon-shaped tint.
            canvas.setColor(tintColors[stateIndex]);
            canvas.drawRect(0.0f, 0.0f, w, h);
            canvas.setBlendMode(Canvas3.BlendMode.DST_IN);
            canvas.drawImage(bitmap, 0, 0);
            // Restores normal blending, because this canvas belongs to the reused tint image.
            canvas.setBlendMode(Canvas3.BlendMode.SRC_OVER);
        }

        fitter.setBitmap(tintBitmap);
    }

    private void loadIcon()
    {
        // Does nothing until measure has supplied a renderer and setLabel has supplied a path.
        if(renderer == null || resourcePath == null)
            return;

        try
        {

            // The resource is looked up relative to this class's package unless the path starts
            // with a slash.
            InputStream imageStream = getClass().getResourceAsStream(resourcePath);
            Image temp = renderer.decodeImage(imageStream, 1);

            IntRect targetRect = fitter.getBounds();
            bitmap = renderer.createImage(targetRect.width(), targetRect.height());

            // Scales the whole decoded image into the fitter's current bounds, so the icon must be
            // reloaded whenever those bounds change.
            bitmap.getCanvas().drawImageRegion(temp, new IntRect(0, 0, temp.getWidth(), temp.getHeight()), new IntRect(0, 0, targetRect.width(), targetRect.height()));
            imageStream.close();
        }
        catch(Exception e)
        {
            // Any failure in loading, decoding or scaling leaves no icon, and the button still
            // draws.
            e.printStackTrace();
            bitmap = null;
        }
    }

    /**
     * A disabled button takes priority over pressed.
     */
    private void updateStateIndex()
    {
        if(!enabled)
            stateIndex = 0;
        else if(pressed)
            stateIndex = 2;
        else
            stateIndex = 1;
    }

    int scale = 1;
}
