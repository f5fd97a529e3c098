package app.radio;

public class Point2 implements Units {
	/** Location in source units. */
	public int x, y;
	public Unit unit = Unit.PX;
	
	@Override
	public String toString() {
		return "x,y=" + x + "," + y;
	}
}
