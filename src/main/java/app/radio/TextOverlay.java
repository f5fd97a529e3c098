/*
 * Reads a line-based settings text that names a background and describes up to two text labels,
 * then draws those labels onto a bitmap. parse checks the header's format version, and parseLines
 * then fills one OverlaySettings. draw renders each non-empty label inside a box given in percent
 * of the bitmap's size. A label that is too wide is squeezed horizontally to fit its box.
 */
package app.radio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Describes a configurable background image overlay.
 * 
 */
public class TextOverlay
{
	private static final String tag = TextOverlay.class.getSimpleName();

	/**
	 * The defaults apply to any key the file leaves out. An empty text means that label is not
	 * drawn. The fields ending in 2 mirror the first set for the second label.
	 */
	static class OverlaySettings
	{
		String background = "sg-a00";
		String text = "";
		int textSize = 10;
		int textColor = 0;
		/**
		 * Left, top, right and bottom are percentages of the bitmap width and height.
		 */
		RectF textRect = new RectF();
		/**
		 * 'l' means left and 'r' means right. Any other character centers the text.
		 */
		char justify = 'c';

		Typeface typeface = Typeface.DEFAULT;
		int style = Typeface.NORMAL;

		String text2 = "";
		int textSize2 = 10;
		int textColor2 = 0;
		RectF textRect2 = new RectF();
		char justify2 = 'c';

		Typeface typeface2 = Typeface.DEFAULT;
		int style2 = Typeface.NORMAL;
	}

	private OverlaySettings settings;

	private TextOverlay(OverlaySettings settings)
	{
		super();
		this.settings = settings;
	}

	public String getBackground()
	{
		return settings.background;
	}

	/**
	 * Draws onto the given bitmap in place and returns that same object, so the bitmap must be
	 * mutable for the Canvas.
	 */
	public Bitmap draw(Bitmap source)
	{
		Canvas cn = new Canvas(source);

		Paint p = new Paint();

		int width = source.getWidth();
		int height = source.getHeight();

		if (!TextUtils2.isNullOrEmpty(settings.text))
			drawText(cn, p, width, height, settings.textRect, settings.text, settings.textSize, settings.textColor, settings.justify, settings.typeface, settings.style);

		if (!TextUtils2.isNullOrEmpty(settings.text2))
			drawText(cn, p, width, height, settings.textRect2, settings.text2, settings.textSize2, settings.textColor2, settings.justify2, settings.typeface2, settings.style2);

		return source;
	}

	private void drawText(Canvas cn, Paint p, int width, int height, RectF textRect, String text, int textSize, int textColor, char justify, Typeface typeface, int style)
	{
		// computes position of actual box, textRect is given in percent
		RectF textBox = new RectF(textRect.left * width / 100, textRect.top * height / 100, textRect.right * width / 100, textRect.bottom * height / 100);

		p.setColor(Color.WHITE);
		// Size is a percentage of the bitmap height, truncated: a height of 200 with textSize 10
		// gives 20 pixels.
		int fontSize = height * textSize / 100;
		p.setTextSize(fontSize);
		p.setColor(textColor);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setTypeface(Typeface.create(typeface, style));
		p.setAntiAlias(true);

		// Measures at natural width first. Both labels share one Paint.
		p.setTextScaleX(1f);

		Rect bounds = new Rect();
		// The bounds are relative to the baseline origin, so bounds.top is negative for text above
		// the baseline.
		p.getTextBounds(text, 0, text.length(), bounds);

		// c = center; l = left; r = right;

		// vert y = baseline of the text, centered vertically
		float vert = textBox.bottom - textBox.top - (bounds.bottom - bounds.top);
		// Example: for a box from 50 to 150 and bounds from -30 to 10, the spare space is 100 - 40
		// = 60. The baseline is then 50 + 30 + 30 = 110, which puts the text from 80 to 120,
		// centered in the box.
		vert = textBox.top + vert / 2 - bounds.top;

		// horiz x = x[0] of the text box, somewhere in left,center,right position
		float horiz = textBox.right - textBox.left - (bounds.right - bounds.left);

		// adjust text automatically based on available box
		if (horiz < 0)
		{
			float textBoxWidth = textBox.right - textBox.left;
			// Example: a 100-wide box and 150-wide text give horiz -50 and a scale of 100/150,
			// about 0.67. The bounds are measured again at that scale.
			p.setTextScaleX(textBoxWidth / (textBoxWidth - horiz));

			p.getTextBounds(text, 0, text.length(), bounds);

			// adjust the H
			horiz = textBox.right - textBox.left - (bounds.right - bounds.left);
			// Overflowing text is always centered, whatever justify says.
			horiz = textBox.left + horiz / 2 - bounds.left;
		}
		else
		{
			// Subtracting bounds.left puts the first glyph's left edge on the box's left edge.
			if (justify == 'l')
				horiz = textBox.left - bounds.left;
			else if (justify == 'r')
			{
				// Example: a box right edge of 300 and a text width of 120 give x = 180.
				horiz = textBox.right - (bounds.right - bounds.left);
			}
			else
				// center
				horiz = textBox.left + horiz / 2 - bounds.left;
		}

		// the left char of the rectangle is placed at x = horiz
		cn.drawText(text, horiz, vert, p);

		// Resets the scale so the next label starts unscaled.
		p.setTextScaleX(1f);
	}

	/**
	 * The first line is the header and must end, after trimming, with the supported version. An
	 * empty stream raises IOException, and any other header raises UnknownVersionException.
	 */
	public static TextOverlay parse(InputStream in) throws IOException, UnknownVersionException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		String line = reader.readLine();

		if (line == null)
			throw new IOException("Unexpected EOF");

		line = line.trim();

		// the header line ends with the format version
		if (line.endsWith("3201"))
		{
			return parseLines(reader);
		}

		// not supported
		throw new UnknownVersionException("Unknown version: " + line);
	}

	/**
	 * Reads the overlay settings, one key and its values per line.
	 */
	private static TextOverlay parseLines(BufferedReader reader) throws IOException
	{
		OverlaySettings settings = new OverlaySettings();

		while (true)
		{
			String line = reader.readLine();

			if (line == null)
				break;

			line = line.trim();

			// Blank lines and lines starting with '#' are skipped.
			if (TextUtils2.isNullOrEmpty(line))
				continue;

			if (line.charAt(0) == '#')
				continue;

			// The split is on single spaces, so "strSize  12" gives ["strSize", "", "12"]. The
			// empty parts[1] then fails to parse.
			String parts[] = line.split(" ");

			if (parts == null)
				continue;

			// A key without a value, such as a lone "bg", is rejected.
			if (parts.length == 1)
				throw new IOException("Invalid line: '" + line + "'");

			try
			{
				// Unknown keys that have values are ignored.
				String key = parts[0];

				if (key.equals("bg"))
				{
					// Text keys take the rest of the line, so inner spaces are kept: "str Now
					// Playing" gives "Now Playing".
					settings.background = line.substring(key.length()).trim();
				}
				else if (key.equals("str"))
				{
					settings.text = line.substring(key.length()).trim();
				}
				else if (key.equals("strSize"))
				{
					settings.textSize = Integer.parseInt(parts[1]);
				}
				else if (key.equals("strClr"))
				{
					// The color is given as hex without '#', for example "strClr FF0000".
					settings.textColor = Color.parseColor("#" + parts[1]);
				}
				else if (key.equals("strJustify"))
				{
					// Only the first character of the value is used.
					settings.justify = parts[1].charAt(0);
				}
				else if (key.equals("strRect"))
				{
					// Fewer than four numbers cause an index error, which is reported as a parse
					// error.
					settings.textRect.left = Float.parseFloat(parts[1]);
					settings.textRect.top = Float.parseFloat(parts[2]);
					settings.textRect.right = Float.parseFloat(parts[3]);
					settings.textRect.bottom = Float.parseFloat(parts[4]);
				}
				else if (key.equals("strFace"))
				{
					settings.typeface = parseTypeface(parts[1]);
				}
				else if (key.equals("strStyle"))
				{
					settings.style = parseStyle(parts[1]);
				}
				else if (key.equals("strFace2"))
				{
					settings.typeface2 = parseTypeface(parts[1]);
				}
				else if (key.equals("strStyle2"))
				{
					settings.style2 = parseStyle(parts[1]);
				}
				else if (key.equals("str2"))
				{
					settings.text2 = line.substring(key.length()).trim();
				}
				else if (key.equals("strSize2"))
				{
					settings.textSize2 = Integer.parseInt(parts[1]);
				}
				else if (key.equals("strClr2"))
				{
					settings.textColor2 = Color.parseColor("#" + parts[1]);
				}
				else if (key.equals("strJustify2"))
				{
					settings.justify2 = parts[1].charAt(0);
				}
				else if (key.equals("strRect2"))
				{
					settings.textRect2.left = Float.parseFloat(parts[1]);
					settings.textRect2.top = Float.parseFloat(parts[2]);
					settings.textRect2.right = Float.parseFloat(parts[3]);
					settings.textRect2.bottom = Float.parseFloat(parts[4]);
				}

			}
			catch (Exception e)
			{
				// Every parse failure is rethrown with the offending line and the original cause.
				throw new IOException("Parse error: '" + line + "'", e);
			}
		}

		return new TextOverlay(settings);
	}

	/**
	 * Unknown style codes fall back to NORMAL.
	 */
	private static int parseStyle(String string)
	{
		if (string.equals("n"))
			return Typeface.NORMAL ;
		else if (string.equals("b"))
			return Typeface.BOLD;
		else if (string.equals("i"))
			return Typeface.ITALIC;
		else if (string.equals("bi"))
			return Typeface.BOLD_ITALIC;
		else
			return Typeface.NORMAL ;
	}

	/**
	 * Unknown face codes fall back to DEFAULT. drawText applies the style on top of the face.
	 */
	private static Typeface parseTypeface(String string)
	{
		if (string.equals("d"))
			return Typeface.DEFAULT;
		else if (string.equals("db"))
			return Typeface.DEFAULT_BOLD;
		else if (string.equals("m"))
			return Typeface.MONOSPACE;
		else if (string.equals("ss"))
			return Typeface.SANS_SERIF;
		else if (string.equals("s"))
			return Typeface.SERIF;
		else
			return Typeface.DEFAULT;
	}
}
