/*
 * Nested trace logging that writes each line to android.util.Log when that class is present and to
 * standard output otherwise, and can also append to a log file. Android is detected by reflection
 * in the static block, so the class also loads on a plain JVM. enter pushes a tag onto a shared
 * stack and deepens a shared indent, exit pops them, and every line defaults to that depth.
 * Changes to the stack and depth are synchronized on the class, but the output calls are not.
 */
package app.radio;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class Logger2 {
	private static boolean enabled = true;
	private static int indent = 0;
	private static LinkedList<String> tagStack = new LinkedList<String>();
	private static boolean androidAvailable = false;
	private static boolean fileLogging = false;
	private static PrintStream logFile = null;
	private static Class<?> logClass; // android.util.Log
	
	static {
		try {
			Class klass = Class.forName("android.util.Log");
			if (klass != null) {
				androidAvailable = true;
				logClass = klass;
			}
		} catch (Exception e) {
		}
	}
	
	public Logger2() {
	}
	
	public static void setEnabled(boolean enabled) {
		Logger2.enabled = enabled;
	}
	
	public static void enter(String tag) {
		if (!enabled)
			return;
		// The arrow is logged before pushing, so it sits at the caller's depth and the work inside
		// sits one level deeper.
		log(tag, 'u', 0x80000000, "-->");
		synchronized (Logger2.class) {
			tagStack.addFirst(tag);
			indent++;
		}
	}

	public static void enter(String tag, String message) {
		if (!enabled)
			return;
		log(tag, 'u', 0x80000000, "--> " + message);
		synchronized (Logger2.class) {
			tagStack.addFirst(tag);
			indent++;
		}
	}

	public static void exit() {
		if (!enabled)
			return;
		String tag = null;
		synchronized (Logger2.class) {
			if (tagStack.size() > 0) {
				// An exit with no matching enter logs '<--' with a null tag at the current depth.
				tag = tagStack.removeFirst();
				indent--;
			}
		}
		log(tag, 'u', 0x80000000, "<--");
	}

	public static void logMessage(String message) {
		log(null, 'u', 0x80000000, message);
	}

	public static void logMessage(String tag, String message) {
		log(tag, 'u', 0x80000000, message);
	}

	public static void logIndented(int indent, String message) {
		log(null, 'u', indent, message);
	}

	public static void logIndented(String tag, int indent, String message) {
		log(tag, 'u', indent, message);
	}	
	
	public static void error(String tag, String message) {
		log(tag, 'e', 0x80000000, message);
	}

	public static void info(String tag, String message) {
		log(tag, 'i', 0x80000000, message);
	}

	public static void debug(String tag, String message) {
		log(tag, 'd', 0x80000000, message);
	}	
	
	public static void debugIndented(String tag, int indent, String message) {
		log(tag, 'd', indent, message);
	}	
	
	// Tags starting with '~' are muted; a negative or unset indent means the current nesting depth
	private static void log(String tag, char level, int indent, String message) {
		if (!enabled) return;
		if (tag != null && tag.startsWith("~")) return;
		// Integer.MIN_VALUE (0x80000000) and other negative values take the current depth. A
		// positive indent is added to it, so depth 2 plus 1 gives 3, while 0 stays flush left.
		if (indent == 0x80000000 || indent < 0)
			indent = Logger2.indent;
		else if (indent > 0)
			indent += Logger2.indent;
		if (!androidAvailable) {
			System.out.println(indent(indent) + (tag == null ? "" : "[" + tag + "] ") + message);
		} else { 
			logViaReflection(tag, level, indent, message);
		}
		if (fileLogging) {
			// The file is opened once in append mode on first use and kept open for later lines.
			if (logFile == null) {
				try {
					File f = getLogFile();
					if (f != null) {
						logFile = new PrintStream(
								new BufferedOutputStream(
										new FileOutputStream(f, true)));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			logFile.println(indent(indent) + (tag != null ? "[" + tag + "] " : "") + message);
		}
	}
	
	// Calls android.util.Log.<level>(tag, message); 'u' is logged as debug
	private static void logViaReflection(String tag, char level, int indent, String message) {
		try {
			if (level == 'u')
				level = 'd';
			// The level chars e, i and d name the static Log methods of the same names, each
			// taking a tag and a message.
			Method method = logClass.getMethod("" + level, String.class, String.class);
			method.invoke(null, tag, indent(indent) + message);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private static File getLogFile() {
		// On Android, the file sits in the parent of the public Music directory, found by
		// reflection. Off Android, a fixed /tmp path is used.
		if (androidAvailable) {
			try {
				Class klass = Class.forName("android.os.Environment");
				if (klass != null) {
					Method method = klass.getMethod("getExternalStoragePublicDirectory", String.class);
					Field field = klass.getField("DIRECTORY_MUSIC");
					String directory = (String) field.get(klass);
					File musicDir = (File) method.invoke(null, directory);
					return new File(musicDir.getParentFile(), "log.txt");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return new File("/tmp/log.txt");
		}
	}
	
	private static String indent(int indent) {
		String chunk = ".   ";
		String[] prefix = {"", chunk, chunk+chunk, chunk+chunk+chunk};
		if (indent < 0) return "";
		if (indent < prefix.length) return prefix[indent];
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= indent; i++)
			sb.append(chunk);
		return sb.toString();
	}
	
}
