/*
 * Implements Canvas2 by forwarding each call to an android Canvas through one anti-aliased Paint.
 * Colour, style and stroke width stay on that Paint between calls, so they apply to every later
 * draw until they are changed.
 */
package app.radio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Canvas2 that draws on an android Canvas, set by setCanvas before drawing.
 */
public class CanvasPainter2 implements Canvas2 {

	private Canvas canvas;
	private Paint paint = new Paint();
	/**
	 * Reused by every drawImage call to avoid allocating rects.
	 */
	private Rect src = new Rect(), dst = new Rect();

	public CanvasPainter2() {
		paint.setAntiAlias(true);
	}

	public CanvasPainter2(Canvas canvas) {
		this();
		setCanvas(canvas);
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void setStyle(PaintStyle fill) {
		// Any style other than LINE fills.
		paint.setStyle(fill == PaintStyle.LINE ? Paint.Style.STROKE : Paint.Style.FILL);
	}

	@Override
	public void setStrokeWidth(int width) {
		paint.setStrokeWidth(width);
	}

	@Override
	public void drawImage(Surface image, Rect2 srcRect, Rect2 destRect) {
		src.set(srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
		dst.set(destRect.left, destRect.top, destRect.right, destRect.bottom);
		// The surface's handle must be a Bitmap, as BitmapSurface provides.
		canvas.drawBitmap((Bitmap) image.getHandle(), src, dst, paint);
	}

	/**
	 * Draws the label with its baseline origin at originX, originY, stretched across by size.
	 */
	@Override
	public void drawText(Label label, float originX, float originY, float size) {
		Font font = label.getFont();
		paint.setTypeface(font == null ? null : (Typeface) font.getNative());
		paint.setTextSize(label.getSize());
		// Stretches glyphs across, e.g. 1.5 draws text 50% wider. The scale is reset afterwards so
		// later labels draw at normal width.
		paint.setTextScaleX(size);
		canvas.drawText(label.getText(), originX, originY, paint);
		paint.setTextScaleX(1f);
	}

	@Override
	public void drawRect(RectF2 rect) {
		canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
	}
}
