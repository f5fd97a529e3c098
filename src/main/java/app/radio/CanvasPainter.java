/*
 * Implements Canvas3 on an android.graphics.Canvas. Every drawing call uses one Paint that carries
 * the color, fill or stroke style, stroke cap and width, text size, typeface and blend mode, so
 * each setter affects all later draws until it is changed again or resetPaint runs. Scratch
 * rectangles are reused across calls instead of being allocated per draw. setCanvas retargets the
 * painter and resets the paint. save and restore act only on the canvas's clip and transform, not
 * on the paint.
 */
package app.radio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

@SuppressWarnings("unused")
public class CanvasPainter implements Canvas3 {
    private static String TAG = CanvasPainter.class.getSimpleName();

    private android.graphics.Canvas canvas;
    private android.graphics.Paint paint = new Paint();
    private android.graphics.Rect clipBounds = new Rect();

    /**
     * Kept so that resetPaint can restore normal source-over blending without allocating.
     */
    private android.graphics.PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    private android.graphics.RectF tempRect = new RectF();

    /**
     * Shared by drawArc and drawRoundRect to build their oval and rectangle.
     */
    private android.graphics.RectF tempRectF = new RectF();

    /**
     * Reused by drawTextLayout to receive the layout's bounds.
     */
    FloatRect textBounds = new FloatRect();

    private Rect srcRect = new Rect(), dstRect = new Rect();

    /**
     * Leaves canvas null, so setCanvas must be called before any drawing or clip query.
     */
    public CanvasPainter() {
        resetPaint();
    }

    public CanvasPainter(android.graphics.Canvas canvas) {
        setCanvas(canvas);
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        resetPaint();
    }

    /**
     * Restores the defaults: anti-aliasing on, source-over blending, the default typeface, opaque
     * grey, fill style, butt caps, stroke width 1 and text size 18.
     */
    public void resetPaint() {
        paint.setAntiAlias(true);
        paint.setXfermode(xfermode);
        paint.setTypeface(null);
        setColor(0xff888888);
        setStyle(PaintStyle.FILL);
        setStrokeCap(StrokeCap.BUTT);
        setStrokeWidth(1);
        setTextSize(18);
    }

    @Override
    public IntRect getClipBounds(IntRect reuse) {
        canvas.getClipBounds(clipBounds);
        if (reuse == null)
            reuse = new IntRect();
        reuse.left = clipBounds.left;
        reuse.top = clipBounds.top;
        reuse.right = clipBounds.right;
        reuse.bottom = clipBounds.bottom;
        return reuse;
    }

    @Override
    public void setColor(int argb) {
        paint.setColor(argb);
    }

    @Override
    public void setStyle(PaintStyle style) {
        Paint.Style nstyle;
        if (style == PaintStyle.LINE) nstyle = Paint.Style.STROKE;
        else nstyle = Paint.Style.FILL;
        paint.setStyle(nstyle);
    }

    @Override
    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public void setStrokeCap(StrokeCap cap) {
        if (cap == StrokeCap.BUTT)
            paint.setStrokeCap(Paint.Cap.BUTT);
        else paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setTypeface(Font2 font) {
        // A null font selects the default typeface.
        if (font == null) paint.setTypeface(null);
        else {
            paint.setTypeface((android.graphics.Typeface) font.getTypeface());
        }
    }

    @Override
    public void clipToRect(IntRect clip) {
        canvas.clipRect(clip.left, clip.top, clip.right, clip.bottom, android.graphics.Region.Op.INTERSECT);
    }

    @Override
    public void clipRect(int x, int y, int w, int h) {
        canvas.clipRect(x, y, w, h, android.graphics.Region.Op.INTERSECT);
    }

    @Override
    public void translate(int dx, int dy) {
        canvas.translate(dx, dy);
    }

    @Override
    public void setBlendMode(BlendMode blendMode) {
        PorterDuff.Mode mode = toPorterDuffMode(blendMode);
        paint.setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void drawRect(float x, float y, float w, float h) {
        canvas.drawRect(x, y, w, h, paint);
    }

    @Override
    public void fillRect(IntRect rect) {
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    @Override
    public void drawRect(FloatRect rect) {
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    @Override
    public void drawPath(Path2 path) {
        Path nat = (Path) path.getNativePath();
        canvas.drawPath(nat, paint);
    }

    @Override
    public void drawText(String text, float x, float y) {
        if (text != null)
            canvas.drawText(text, x, y, paint);
    }

    @Override
    public void drawTextLayout(TextLayout layout, float x, float y, boolean centered) {
        if (layout.getText() == null)
            return;
        setTypeface(layout.getFont());
        // getTextSize returns the layout's font size, so this sets the text size to match the
        // layout.
        paint.setTextSize(layout.getTextSize());
        if (centered) layout.getTextBounds(textBounds);
        else layout.measureInto(textBounds);
        drawText(layout.getText(), x - textBounds.left, y - textBounds.top);
    }

    @Override
    public void drawImageRegion(Image image, IntRect src, IntRect dst) {
        srcRect.set(src.left, src.top, src.right, src.bottom);
        dstRect.set(dst.left, dst.top, dst.right, dst.bottom);
        canvas.drawBitmap((android.graphics.Bitmap) image.getNative(), srcRect, dstRect, paint);
    }

    @Override
    public void drawImage(Image image, int x, int y) {
        canvas.drawBitmap((android.graphics.Bitmap) image.getNative(), x, y, paint);
    }

    @Override
    public void drawArc(float x, float y, float major, float minor, float startAngle, float sweepAngle) {
        tempRectF.set(x, y, major, minor);
        canvas.drawArc(tempRectF, startAngle, sweepAngle, false, paint);
    }

    @Override
    public int save() {
        return canvas.save();
    }

    @Override
    public void restore() {
        canvas.restore();
    }

    @Override
    public void drawCircle(float cx, float cy, float rad) {
        canvas.drawCircle(cx, cy, rad, paint);
    }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry) {
        tempRectF.set(left, top, right, bottom);
        canvas.drawRoundRect(tempRectF, rx, ry, paint);
    }

    /**
     * Each listed blend mode maps to the PorterDuff mode of the same name; any other value falls
     * back to SRC_OVER.
     */
    private android.graphics.PorterDuff.Mode toPorterDuffMode(BlendMode blendMode) {
        PorterDuff.Mode mode;
        switch (blendMode) {
            case ADD:
                mode = PorterDuff.Mode.ADD;
                break;
            case CLEAR:
                mode = PorterDuff.Mode.CLEAR;
                break;
            case DST:
                mode = PorterDuff.Mode.DST;
                break;
            case DST_ATOP:
                mode = PorterDuff.Mode.DST_ATOP;
                break;
            case DST_IN:
                mode = PorterDuff.Mode.DST_IN;
                break;
            case DST_OUT:
                mode = PorterDuff.Mode.DST_OUT;
                break;
            case DST_OVER:
                mode = PorterDuff.Mode.DST_OVER;
                break;
            case SRC:
                mode = PorterDuff.Mode.SRC;
                break;
            case SRC_ATOP:
                mode = PorterDuff.Mode.SRC_ATOP;
                break;
            case SRC_IN:
                mode = PorterDuff.Mode.SRC_IN;
                break;
            case SRC_OUT:
                mode = PorterDuff.Mode.SRC_OUT;
                break;
            case SRC_OVER:
                mode = PorterDuff.Mode.SRC_OVER;
                break;
            case XOR:
                mode = PorterDuff.Mode.XOR;
                break;
            case DARKEN:
                mode = PorterDuff.Mode.DARKEN;
                break;
            case LIGHTEN:
                mode = PorterDuff.Mode.LIGHTEN;
                break;
            case MULTIPLY:
                mode = PorterDuff.Mode.MULTIPLY;
                break;
            case OVERLAY:
                mode = PorterDuff.Mode.OVERLAY;
                break;
            case SCREEN:
                mode = PorterDuff.Mode.SCREEN;
                break;
            default:
                mode = PorterDuff.Mode.SRC_OVER;
                break;
        }
        return mode;
    }
}
