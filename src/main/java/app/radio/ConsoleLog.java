/*
 * Prints console trace lines, each prefixed with four spaces per indent level, and can be silenced
 * globally through the public enabled flag. enter and exit share one static indent counter and a
 * single remembered tag, so they are meant to be called in pairs. enter prints '-> tag' and then
 * deepens the indent; exit makes it shallower, prints '<- tag' and clears the tag.
 */
package app.radio;

import java.io.PrintStream;

public class ConsoleLog {
	public static boolean enabled = true;
	private static int indent = 0;
	private static String currentTag;

	public ConsoleLog() {
	}

	public static void enter(String tag) {
		if (!enabled)
			return;
		currentTag = tag;
		printlnIndented(indent, "-> " + currentTag);
		indent++;
	}

	public static void exit() {
		if (!enabled)
			return;
		// The indent never drops below zero, even when exit is called more often than enter.
		if (indent > 0)
			indent--;
		printlnIndented(indent, "<- " + currentTag + "\n");
		currentTag = null;
	}

	public static void print(PrintStream out, String message) {
		if (!enabled)
			return;
		printIndented(out, 0, message);
	}

	public static void printIndented(PrintStream out, int indent, String message) {
		if (!enabled)
			return;
		out.print(indent(indent) + message);
	}

	public static void println(String message) {
		if (!enabled)
			return;
		printlnIndented(System.out, 0, message);
	}

	public static void printlnIndented(int indent, String message) {
		if (!enabled)
			return;
		printlnIndented(System.out, indent, message);
	}

	public static void println(PrintStream out, String message) {
		if (!enabled)
			return;
		printlnIndented(out, 0, message);
	}

	public static void printlnIndented(PrintStream out, int indent, String message) {
		if (!enabled)
			return;
		out.println(indent(indent) + message);
	}

	private static String indent(int indent) {
		if (indent < 0)
			return "";
		String chunk = "    ";
		// Depths 0 to 3 come from a prebuilt table, and deeper levels are built by repeating the
		// chunk.
		String prefix[] = { "", chunk, chunk + chunk, chunk + chunk + chunk };
		if (indent < prefix.length)
			return prefix[indent];
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= indent; i++)
			sb.append(chunk);

		return sb.toString();
	}
}
