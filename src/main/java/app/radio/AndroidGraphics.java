/*
 * Bridges the app's graphics interfaces onto android.graphics. Font family and style names become
 * a Typeface that each Font carries as its native handle. Surfaces are mutable ARGB_8888 bitmaps
 * wrapped in BitmapSurface. Text is measured through one shared Paint and Rect. measureText and
 * every label's layoutIn write the typeface, size and bounds of that one Paint and Rect, so each
 * call replaces the previous call's settings.
 */
package app.radio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

/**
 * The graphics toolkit on android.graphics: surfaces are Bitmaps drawn through CanvasPainter2,
 * fonts are Typefaces and labels are measured with a Paint.
 */
public class AndroidGraphics implements GraphicsProvider, GraphicsFactory {

	/**
	 * Anti-aliased in the constructor and reused by every measurement.
	 */
	private Paint paint = new Paint();
	private Rect bounds = new Rect();

	public AndroidGraphics() {
		paint.setAntiAlias(true);
	}

	@Override
	public GraphicsFactory getFactory() {
		return this;
	}

	@Override
	public Font createFont(String fontFamily, Font.FontStyle fontStyle) {
		// An unknown or null family keeps Typeface.DEFAULT, and a null or unknown style keeps
		// NORMAL.
		Typeface base = Typeface.DEFAULT;
		if ("monospace".equals(fontFamily)) base = Typeface.MONOSPACE;
		else if ("sans-serif".equals(fontFamily)) base = Typeface.SANS_SERIF;
		else if ("serif".equals(fontFamily)) base = Typeface.SERIF;
		int style = Typeface.NORMAL;
		if (fontStyle == Font.FontStyle.BOLD) style = Typeface.BOLD;
		else if (fontStyle == Font.FontStyle.BOLD_ITALIC) style = Typeface.BOLD_ITALIC;
		else if (fontStyle == Font.FontStyle.ITALIC) style = Typeface.ITALIC;
		final Typeface typeface = Typeface.create(base, style);
		// The Typeface is the native handle that measureText and CanvasPainter2.drawText cast
		// back.
		return new Font() {
			@Override
			public Object getNative() {
				return typeface;
			}
		};
	}

	@Override
	public Surface createSurface(int width, int height) {
		return new BitmapSurface(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	@Override
	public Surface loadBitmap(InputStream is, int inSampleSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The decoder shrinks by this factor, e.g. 4 decodes a 1000x800 image as 250x200.
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		// decodeStream returns null for data it cannot decode, which is reported as an IOException
		// rather than a null surface.
		if (bitmap == null)
			throw new IOException("Failed to decode image");
		// Surfaces are drawn on, so the decoded bitmap must be mutable.
		if (!bitmap.isMutable())
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		return new BitmapSurface(bitmap);
	}

	@Override
	public Label createLabel(final String text, final Font font, final float size) {
		return new Label() {
			@Override
			public Font getFont() {
				return font;
			}

			/**
			 * The ink bounds of the whole text, relative to its baseline origin.
			 */
			@Override
			public RectF2 layoutIn(RectF2 result) {
				return measureText(text, 0, text.length(), font, size, result);
			}

			@Override
			public float getSize() {
				return size;
			}

			@Override
			public String getText() {
				return text;
			}
		};
	}

	@Override
	public RectF2 measureText(String text, int start, int end, Font font, float size, RectF2 result) {
		// A null typeface lets the Paint use its default font.
		paint.setTypeface(font == null ? null : (Typeface) font.getNative());
		paint.setTextSize(size);
		// Gives integer ink bounds around the baseline origin, so top is negative for glyphs that
		// rise above the baseline.
		paint.getTextBounds(text, start, end, bounds);
		// A caller can pass a result to reuse it; null allocates a new one.
		if (result == null)
			result = new RectF2();
		result.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
		return result;
	}

	/**
	 * Reads the width and height of an encoded image without decoding its pixels, and closes the
	 * stream.
	 */
	@Override
	public Point2 readPoint(InputStream is) throws IOException {
		android.graphics.Point bounds = BitmapLoader.readBounds(is);
		// A zero or negative width or height means the size could not be read.
		if (bounds.x <= 0 || bounds.y <= 0)
			throw new IOException("Failed to read image size");
		Point2 size = new Point2();
		size.x = bounds.x;
		size.y = bounds.y;
		return size;
	}

	/**
	 * Its handle is the Bitmap itself, which CanvasPainter2.drawImage casts back when drawing one
	 * surface onto another.
	 */
	static class BitmapSurface implements Surface {
		private final Bitmap bitmap;

		BitmapSurface(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public int getWidth() {
			return bitmap.getWidth();
		}

		@Override
		public int getHeight() {
			return bitmap.getHeight();
		}

		@Override
		public Canvas2 getCanvas() {
			// Each call wraps the same bitmap in a new Canvas and painter, so paint settings made
			// through one returned canvas do not carry over to the next.
			return new CanvasPainter2(new Canvas(bitmap));
		}

		@Override
		public Object getHandle() {
			return bitmap;
		}
	}
}
