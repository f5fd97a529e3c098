/*
 * Integer rectangle with a measuring unit that defaults to pixels; toString prints left, top,
 * right, bottom comma-separated.
 */
package app.radio;

public class Rect2 implements Units {
	public int left, top, right, bottom;
	public Unit unit = Unit.PX;
	
	public Rect2() { }
	/**
	 * This constructor always sets the unit to pixels.
	 */
	public Rect2(int left, int top, int right, int bottom) {
		set(left, top, right, bottom, Unit.PX);
	}
	
	public void set(int left, int top, int right, int bottom, Unit unit) {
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
}
