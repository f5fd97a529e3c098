/*
 * Builds a LabelSpec by applying each line of the stream in order, so a key given twice keeps its
 * last value and unknown keys are ignored. Keys without a 2 suffix set the primary text style and
 * keys ending in 2 set the secondary one. bg names the background image.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

// Parses a label spec: one "key value" entry per line; lines starting with '#' are skipped.
public class SpecParser {

	public static LabelSpec parse(InputStream inputStream) throws Exception {
		LabelSpec spec = new LabelSpec();
		// InputStreamReader here uses the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				parseLine(line, spec);
			}
		} catch (Exception e) {
			// Any failure, such as a bad number, is rethrown with the line being parsed so the
			// caller sees which entry broke.
			throw new Exception("line=" + line, e);
		} finally {
			// Closing the reader also closes the stream passed in.
			reader.close();
		}
		return spec;
	}

	private static void parseLine(String line, LabelSpec spec) throws IOException {
		line = line.trim();
		if (line.length() == 0)
			return;
		if (line.charAt(0) == '#')
			return;
		// Fields are split on single spaces, so "strSize  12" with two spaces gives an empty
		// second token and a NumberFormatException.
		String[] ps = line.split(" ");
		if (ps == null)
			return;
		if (ps.length == 1)
			throw new IOException("Invalid line: '" + line + "'");
		String what = ps[0];
		// Text-valued keys take the rest of the line and keep inner spaces: "str Hello World" sets
		// "Hello World".
		if (what.equals("bg"))
			spec.background = line.substring(what.length()).trim();
		else if (what.equals("str"))
			spec.primary.text = line.substring(what.length()).trim();
		else if (what.equals("strSize"))
			spec.primary.size = Integer.parseInt(ps[1]);
		else if (what.equals("strClr")) {
			// The primary colour is passed as written, as is the strClr2 value;
			// parseColor keeps only the last 8 characters, so a short value is left-padded with
			// zeros.
			spec.primary.color = parseColor(ps[1]);
		} else if (what.equals("strJustify"))
			spec.primary.justify = ps[1].charAt(0);
		else if (what.equals("strRect")) {
			// Left, top, right and bottom are percentages of the surface size; fewer than four
			// numbers throws an index error that parse wraps.
			spec.primary.rect.left = Float.parseFloat(ps[1]);
			spec.primary.rect.top = Float.parseFloat(ps[2]);
			spec.primary.rect.right = Float.parseFloat(ps[3]);
			spec.primary.rect.bottom = Float.parseFloat(ps[4]);
		} else if (what.equals("strFace"))
			spec.primary.face = parseFace(ps[1]);
		else if (what.equals("strStyle"))
			spec.primary.style = parseStyle(ps[1]);
		else if (what.equals("strFace2"))
			spec.secondary.face = parseFace(ps[1]);
		else if (what.equals("strStyle2"))
			spec.secondary.style = parseStyle(ps[1]);
		else if (what.equals("str2"))
			spec.secondary.text = line.substring(what.length()).trim();
		else if (what.equals("strSize2"))
			spec.secondary.size = Integer.parseInt(ps[1]);
		else if (what.equals("strClr2")) {
			spec.secondary.color = parseColor(ps[1]);
		} else if (what.equals("strJustify2"))
			spec.secondary.justify = ps[1].charAt(0);
		else if (what.equals("strRect2")) {
			spec.secondary.rect.left = Float.parseFloat(ps[1]);
			spec.secondary.rect.top = Float.parseFloat(ps[2]);
			spec.secondary.rect.right = Float.parseFloat(ps[3]);
			spec.secondary.rect.bottom = Float.parseFloat(ps[4]);
		}
	}

	// Keeps the last 8 hex digits, left-padding shorter values with zeros, and reads them as AARRGGBB.
	private static int parseColor(String hex) {
		StringBuffer b = new StringBuffer();
		int len = hex.length();
		String aa, rr, gg, bb;
		String hex2;
		// For example, "ff0000" becomes "00ff0000", giving alpha 0, red 255 and 0x00FF0000;
		// "80ff000000" keeps "ff000000". Non-hex digits throw NumberFormatException.
		if (len > 8)
			hex2 = hex.substring(len - 8);
		else {
			hex2 = hex;
			while (len < 8) {
				hex2 = "0" + hex2;
				len++;
			}
		}
		len = 0;
		aa = hex2.substring(len, len + 2);
		len += 2;
		rr = hex2.substring(len, len + 2);
		len += 2;
		gg = hex2.substring(len, len + 2);
		len += 2;
		bb = hex2.substring(len, len + 2);
		len += 2;
		int alpha = Integer.parseInt(aa, 16);
		int red = Integer.parseInt(rr, 16);
		int green = Integer.parseInt(gg, 16);
		int blue = Integer.parseInt(bb, 16);
		// An alpha of 80 or more sets the sign bit, so "ff000000" returns -16777216.
		return (alpha << 24) | (red << 16) | (green << 8) | (blue << 0);
	}

	private static Font.FontStyle parseStyle(String val) {
		if (val.equals("n"))
			return Font.FontStyle.NORMAL;
		if (val.equals("b"))
			return Font.FontStyle.BOLD;
		if (val.equals("i"))
			return Font.FontStyle.ITALIC;
		if (val.equals("bi"))
			return Font.FontStyle.BOLD_ITALIC;
		// An unrecognized code is not an error; it gives NORMAL.
		return Font.FontStyle.NORMAL;
	}

	private static String parseFace(String val) {
		if (val.equals("d"))
			return "default";
		if (val.equals("db"))
			return "default";
		if (val.equals("m"))
			return "monospace";
		if (val.equals("ss"))
			return "sans-serif";
		if (val.equals("s"))
			return "serif";
		// "db" and any unknown code give "default", just like "d".
		return "default";
	}

}
