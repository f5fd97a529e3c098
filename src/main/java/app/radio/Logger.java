/*
 * Static logger that prints nested, dot-indented lines to standard output, or to android.util.Log
 * through reflection when that class loads, and optionally appends the same lines to a log file.
 * enter and exit push and pop section names and move one depth counter shared by all threads, so
 * calls should be paired; that depth sets the indent of every line. Any section starting with '~'
 * is silenced.
 */
package app.radio;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * Central logger. There is a single depth count for all threads.
 */
public class Logger {
	private static boolean enabled = true;
	private static int depth = 0;
	private static LinkedList<String> sections = new LinkedList<String>();
	private static boolean androidAvailable = false;
	private static Class logClass = null;
	private static Object context;
	private static boolean fileLogging;
	private static PrintStream fileStream;
	
	static {
		// A ClassNotFoundException here just leaves Android logging off, so every line goes to
		// standard output.
		try {
			// Reflect on android.util.Log methods...ugh
			Class cls = Class.forName("android.util.Log");
			if (cls != null) {
				androidAvailable = true;
				logClass = cls;
			}
		} catch (Exception ex) {
			// Not running on Android
		}
	}
	
	public static void setEnabled(boolean value) {
		enabled = value;
	}
	
	public static void enter(String section) {
		if (!enabled) return;
		
		// The arrow is logged before the section is pushed, so it prints at the caller's depth.
		log(section, 'u', Integer.MIN_VALUE, "-->");
		synchronized (Logger.class) {
			sections.addFirst(section);
			depth++;
		}		
	}
	
	public static void exit() {
		if (!enabled) return;
		
		String section = null;
		synchronized (Logger.class) {
			if (sections.size() > 0) {
				section = sections.removeFirst();
				depth--;
			}
		}
		// With no section pushed, exit leaves depth unchanged and logs the arrow without a section
		// name.
		log(section, 'u', Integer.MIN_VALUE, "<--");
	}
	
	public static void verbose(String section, String text) {
		log(section, 'u', Integer.MIN_VALUE, text);
	}
	
	public static void error(String section, String text) {
		log(section, 'e', Integer.MIN_VALUE, text);
	}
	
	public static void info(String section, String text) {
		log(section, 'i', Integer.MIN_VALUE, text);
	}
	
	public static void debug(String section, String text) {
		log(section, 'd', Integer.MIN_VALUE, text);
	}
	
	private static void log(String section, char v, int depthDelta, String text) {
		if (!enabled) return;
		if (section != null && section.startsWith("~")) return;
		// Integer.MIN_VALUE and other negative deltas mean the current depth; a positive delta
		// adds to it, e.g. depth 2 with delta 1 indents three levels; zero stays zero.
		if (depthDelta == Integer.MIN_VALUE || depthDelta < 0) {
			depthDelta = depth;
		} else if (depthDelta > 0) {
			depthDelta = depth + depthDelta;
		}
		if (!androidAvailable) {
			System.out.println(indent(depthDelta) + (section == null ? "" : ("[" + section + "] ")) + text);
		} else {
			logAndroid(section, v, depthDelta, text);
		}
		if (fileLogging) {
			// The file is opened lazily on the first logged line, in append mode.
			if (fileStream == null) {
				// Log into file
				try {
					File outFile = getLogFile();
					if (outFile != null) {
						fileStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(outFile, true)));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			fileStream.println(indent(depthDelta) + ((section == null ? "" : ("[" + section + "] ")) + text));
			fileStream.flush();
		}
	}
	
	private static void logAndroid(String section, char v, int depthDelta, String text)
	{
		try {
			// Verbose 'u' maps to Log.d; the letter itself is used as the Log method name, such as
			// e, i or d.
			if (v == 'u') v = 'd';
			String name = "" + v;
			Method m = logClass.getMethod(name, String.class, String.class);
			m.invoke(null, section, indent(depthDelta) + text);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static File getLogFile() {
		if (androidAvailable) {
			try {
				final String DIRECTORY_MUSIC = "DIRECTORY_MUSIC";
				Class contextClass = Class.forName("android.content.Context");
				Class environmentClass = Class.forName("android.os.Environment");
				if (contextClass != null) {
					Method getCacheDir = contextClass.getMethod("getCacheDir");
					String directoryMusic = DIRECTORY_MUSIC;
					Field f = environmentClass.getField(directoryMusic);
					String dirType = (String) f.get(environmentClass);
					File logDir = ((File) getCacheDir.invoke(context));		
					return new File(logDir, "sqgy.log");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		} else {
			return new File("/tmp/sqgy.log");
		}
	}
	
	private static String indent(int depth2)
	{
		// Depths 0 to 3 come from this table; deeper levels repeat the four-character unit, e.g.
		// depth 5 yields five units.
		final String[] IND = { "", ".   ", ".   .   ", ".   .   .   " };
		if (depth2 < 0) return "";
		if (depth2 < IND.length) {
			return IND[depth2];
		}
		StringBuffer indent = new StringBuffer();
		for (int i = 1; i <= depth2; i++) {
			indent.append(".   ");
		}
		return indent.toString();
	}
	

	public static Logger forClass(Class<?> cls) {
		return new Logger();
	}
}
