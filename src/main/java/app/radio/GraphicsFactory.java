package app.radio;

import java.io.IOException;
import java.io.InputStream;

/** A widget toolkit, a mapping between widget definitions and the native
 * implementation.
 */
public interface GraphicsFactory {
	Font createFont(String fontFamily, Font.FontStyle fontStyle);
	Surface createSurface(int width, int height);
	/**
	 * inSampleSize reduces decoded resolution; 2 halves each dimension.
	 */
	Surface loadBitmap(InputStream is, int inSampleSize) throws IOException;
	Label createLabel(String text, Font font, float size);
	/**
	 * Measures chars start to end-1 and may fill result.
	 */
	RectF2 measureText(String text, int start, int end, Font font, float size, RectF2 result);
	/** Reads an x,y point from the stream. */
	Point2 readPoint(InputStream is) throws IOException;
}
