/*
 * Label spec filled in by SpecParser: a background image name and two text styles, defaulting to
 * empty, centered text.
 */
package app.radio;

public class LabelSpec {
	
	public String background = "sg-a00";
	public TextStyle primary = new TextStyle();
	public TextStyle secondary = new TextStyle();
	
	public class TextStyle {
		public String text = "";
		public int size = 10;
		public int color = 0;
		public RectF2 rect = new RectF2();
		public char justify = 'c';
		public String face = "default";
		public Font.FontStyle style = Font.FontStyle.NORMAL;
	}
}
