package app.radio;

public interface Label {
	Font getFont();
	/** Measure label in context of the given bounds. */
	RectF2 layoutIn(RectF2 rectf2);
	float getSize();
	String getText();
}
