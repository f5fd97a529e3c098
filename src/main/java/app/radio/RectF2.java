/*
 * Float rectangle with a measuring unit; width and height are derived as right minus left and
 * bottom minus top, so they come out negative when the edges are swapped, e.g. left 10 and right 4
 * give width -6.
 */
package app.radio;

/** Rectangle with float coordinates. Bottom must be >= top. 
 * @see Rect2
 */
public class RectF2 implements Units {
	public float left, top, right, bottom;
	public Unit unit = Unit.PX;
	
	public RectF2() { }
	public RectF2(float left, float top, float right, float bottom) {
		setBoundsWithUnit(left, top, right, bottom, Unit.PX);
	}
	
	public void copyFrom(RectF2 other) {
		this.left = other.left;
		this.top = other.top;
		this.right = other.right;
		this.bottom = other.bottom;
		this.unit = other.unit;
	}
	
	/**
	 * setBounds keeps the current unit, unlike setBoundsWithUnit and the four-argument
	 * constructor, which apply the given unit or pixels.
	 */
	public void setBounds(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public void setBoundsWithUnit(float left, float top, float right, float bottom, Unit unit) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.unit = unit;
	}
	
	@Override
	public String toString() {
		return left + "," + top + "," + right + "," + bottom;
	}
	
	public float width() { return right - left; }
	public float height() { return bottom - top; }
}
