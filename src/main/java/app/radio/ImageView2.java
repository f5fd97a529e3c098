/*
 * Shows an image inside a fixed-size view in one of three ways: unscaled, stretched over the full
 * view, or scaled to keep its aspect ratio and centered. measure scales the view size and resets
 * the placement. It then reapplies the stored position and image so the draw rectangle is
 * recomputed for the current display. Setters called before the first measure only store their
 * value, and measure applies it later.
 */
package app.radio;

public class ImageView2 implements Component {

    public static enum ScaleType {
        NONE,
        FIT,
        PROPORTION
    }

    private static final String TAG = ImageView2.class.getSimpleName();
    public boolean showBounds = false;
    public IntPoint size = new IntPoint(100, 150, 2);
    public ScaleType scaleType = ScaleType.PROPORTION;
    /**
     * Scaled by the viewport and used as the offset applied to bounds and drawRect.
     */
    public IntPoint requestedSize = new IntPoint();
    public Image bitmap;
    private DisplayConfig viewport;
    private IntPoint viewSize = new IntPoint();
    private IntPoint origin = new IntPoint();
    /**
     * The scale type and image in use are copied from the public fields only once a viewport
     * exists.
     */
    private ScaleType drawScaleType = ScaleType.PROPORTION;
    private Image drawable;
    private IntRect drawRect = new IntRect();
    private IntRect bitmapRect = new IntRect();
    private IntRect bounds = new IntRect();

    public void setScaleType(ScaleType newType) {
        scaleType = newType;
        if (viewport != null) {
            drawScaleType = scaleType;
            if (drawable != null) {
                // drawRect is computed at the view origin, then shifted to the current position.
                drawRect = computeDrawRect(viewSize, drawable, drawScaleType);
                drawRect.offset(origin.x, origin.y);
            }
        }
    }

    public void setBitmap(Image image) {
        bitmap = image;
        if (viewport != null) {
            drawable = bitmap;
            if (drawable != null) {
                drawRect = computeDrawRect(viewSize, drawable, drawScaleType);
                drawRect.offset(origin.x, origin.y);
                // bitmapRect covers the full source image and is refreshed only for a non-null
                // image.
                bitmapRect.setBounds(0, 0, image.getWidth(), image.getHeight());
            }
        }
    }

    public void setRequestedSize(int x, int y) {
        setRequestedSize(new IntPoint(x, y, 0));
    }

    public void setRequestedSize(IntPoint pos) {
        requestedSize.copyFrom(pos);
        if (viewport != null) {
            IntPoint newOrigin = pos.scaledCopy(viewport);
            // Only the difference between the old and new scaled positions is applied, so
            // repeating the same point moves nothing.
            int dx = -origin.x + newOrigin.x;
            int dy = -origin.y + newOrigin.y;
            bounds.offset(dx, dy);
            drawRect.offset(dx, dy);
            origin = newOrigin;
        }
    }

    @Override
    public IntPoint measure(DisplayConfig display, GraphicsFactory2 textMetrics) {
        viewport = display;
        viewSize.copyFromScaled(size, viewport);
        drawScaleType = scaleType;
        origin.copyFromScaled(requestedSize, viewport);
        bounds.setBounds(0, 0, viewSize.x, viewSize.y);
        // Origin is reset so the following setRequestedSize shifts the freshly reset bounds by the
        // whole scaled position.
        origin.setWithMode(0, 0, 0);
        setRequestedSize(requestedSize);
        setBitmap(bitmap);
        return new IntPoint(bounds.width(), bounds.height());
    }

    public IntRect getBounds() {
        return bounds;
    }

    @Override
    public void attach(Host host) {
        // nop
    }

    @Override
    public void draw(Canvas3 c) {
        if (drawable == null) {
            return;
        }
        if (drawScaleType == ScaleType.NONE) {
            // NONE draws at origin without scaling; FIT stretches the whole image into bounds;
            // PROPORTION uses the centered drawRect.
            c.drawImage(drawable, origin.x, origin.y);
        } else if (drawScaleType == ScaleType.FIT) {
            c.drawImageRegion(drawable, bitmapRect, bounds);
        } else { // ScaleType.PROPORTION
            c.drawImageRegion(drawable, bitmapRect, drawRect);
        }
        if (showBounds) {
            c.setStyle(Canvas3.PaintStyle.LINE);
            c.setColor(0xFF00FFFF);
            c.fillRect(bounds);
            c.setColor(0xFFFF0000);
            c.fillRect(drawRect);
        }
    }

    @Override
    public boolean onTouch(SimpleTouchEvent event) {
        // nop
        return false;
    }

    @Override
    public void detach() {
        // nop
    }

    private IntRect computeDrawRect(IntPoint size, Image image, ScaleType scaleType) {
        IntRect newRect;
        // FIT or a null image fills the entire view.
        if ((scaleType == ScaleType.FIT) || (image == null)) {
            newRect = new IntRect(0, 0, size.x, size.y);
        } else if (scaleType == ScaleType.NONE) {
            newRect = new IntRect(0, 0, image.getWidth(), image.getHeight());
        } else {
            int x = 0;
            int y = 0;
            int width = size.x;
            // take full available view width
            // compute height by bitmap aspect ratio
            int height = width * image.getHeight() / image.getWidth();
            y = (size.y - height) / 2; // center vertically
            // Example: for a 100x150 view and a 100x300 image, height 300 exceeds 150, so height
            // becomes 150 and width 150*100/300 = 50. That gives x = 25 and rect (25, 0, 75, 150).
            if (height > size.y) {
                // height exceeds available size
                height = size.y;
                // take full available view height
                // compute width by bitmap aspect ratio
                width = height * image.getWidth() / image.getHeight();
                x = (size.x - width) / 2; // center horizontally
                y = 0;
            }
            newRect = new IntRect(x, y, x + width, y + height);
        }
        return newRect;
    }
}
