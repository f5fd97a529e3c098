/*
 * Draws a position marker shaped as a triangle pointing right, filled with the indicator colour
 * into a cached image that draw() copies to the origin. setSize fits the requested box to the
 * width-to-height ratio. applySize adds the triangle to the path only when the fitted size changes
 * and then repaints. setColor repaints too, but painting is skipped until both dimensions are
 * positive.
 */
package app.radio;

public class SolidIndicator implements Indicator {
    private Image bitmap;
    private Path2 path;
    private int width;
    private int height;
    private float ratio = 2f / 3f;
    private int color = 0x88ff0000;
    private GraphicsFactory2 canvasFactory;

    public SolidIndicator(float ratio, GraphicsFactory2 canvasFactory) {
        this.canvasFactory = canvasFactory;
        this.ratio = ratio;
        path = canvasFactory.createPath();
    }

    public SolidIndicator(GraphicsFactory2 canvasFactory) {
        this(2f / 3f, canvasFactory);
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            redraw();
        }
    }

    /**
     * Example with ratio 0.5: a 100x90 box becomes 45x90, and a 40x90 box becomes 40x80.
     */
    public void setSize(int w, int h) {
        int nw = (int) (h * ratio);
        if (nw > w) {
            h = (int) (w / ratio);
        } else {
            w = nw;
        }
        applySize(w, h);
    }

    private void applySize(int w, int h) {
        if (w != width || h != height) {
            width = w;
            height = h;
            // The triangle runs from the top-left corner to the middle of the right edge and then
            // to the bottom-left corner; h/2 is integer division, so h=45 puts the tip at y=22.
            path.lineTo(0f, 0f);
            path.lineTo(w, h / 2);
            path.lineTo(0, h);
            path.close();
            redraw();
        }
    }

    @Override
    public IntPoint getSize() {
        return new IntPoint(width, height);
    }

    public void draw(Canvas3 c) {
        c.drawImage(bitmap, 0, 0);
    }

    private void redraw() {
        if (width >0 && height > 0) {
            // The image is replaced only when it is too small, and it is allocated one pixel
            // larger each way.
            if (bitmap == null ||
                    bitmap.getWidth() < width ||
                    bitmap.getHeight() < height) {
                bitmap = canvasFactory.createImage(width+1, height+1);
            }
            Canvas3 buf = bitmap.getCanvas();
            // Clearing under SRC writes colour 0 over the old pixels; with ordinary blending,
            // drawing colour 0 would leave the previous marker visible.
            buf.save();
            buf.setBlendMode(Canvas3.BlendMode.SRC);
            buf.setColor(0);
            buf.setStyle(Canvas3.PaintStyle.FILL);
            buf.drawRect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
            buf.restore();
            buf.setColor(color);
            buf.setStyle(Canvas3.PaintStyle.FILL);
            buf.drawPath(path);
        }
    }
}
