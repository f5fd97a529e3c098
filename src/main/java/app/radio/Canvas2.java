package app.radio;

/** Canvas wrapper. */
public interface Canvas2 {
	/**
	 * Enums for stroke caps and fill mode.
	 */
	enum CapStyle { BUTT, ROUND }
	enum PaintStyle { LINE, FILL }

	void setColor(int color);
	void setStyle(PaintStyle fill);
	
	/* Draws the specified image on the canvas */
	void drawImage(Surface image, Rect2 src, Rect2 dest);
	void drawText(Label label, float originX, float originY, float size);
	void drawRect(RectF2 rectf2);
	/**
	 * @param width the width of the stroke
	 */
	void setStrokeWidth(int width);
}
