/*
 * Static logging facade shared by the whole process. Each message goes to System.out, or to
 * android.util.Log through reflection when that class loads, and is also appended to a file when
 * file logging is on. enter and exit keep a stack of tags and a depth that indents the nested
 * lines, and the stack and depth are changed only under the class lock.
 */
package app.radio;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class Logger3 {
  /**
   * When false, every public method returns before writing anything.
   */
  private static boolean enabled = true;

  private static int indent;

  /**
   * The newest tag is first, so exit pops the tag of the most recent enter and prints it on the
   * closing line.
   */
  private static LinkedList<String> tagStack = new LinkedList<String>();

  private static boolean androidLog;

  private static Class<?> logClass;

  private static boolean fileLogging;

  private static Object context;

  private static java.io.PrintStream logStream;

  static {
    // Use android.util.Log through reflection when it is available
    try {
      // When the class is absent, forName throws and androidLog stays false, so output goes to
      // System.out.
      Class<?> c = Class.forName("android.util.Log");
      if (c != null) {
        androidLog = true;
        logClass = c;
      }
    } catch (Exception e) {
    }
  }

  public static void setEnabled(boolean set) {
    enabled = set;
  }

  public static void enter(String tag) {
    if (!enabled)
      return;

    // The opening line is written before the depth rises, so it sits at the caller's depth and the
    // lines after it sit one level deeper.
    Logger3.log(tag, 'u', Integer.MIN_VALUE, "-->");
    synchronized (Logger3.class) {
      tagStack.addFirst(tag);
      ++indent;
    }
  }

  public static void exit() {
    if (!enabled)
      return;

    String tag = null;
    synchronized (Logger3.class) {
      // An exit with no matching enter leaves the depth alone and logs "<--" with no tag.
      if (tagStack.size() > 0) {
        tag = tagStack.removeFirst();
        --indent;
      }
    }
    log(tag, 'u', Integer.MIN_VALUE, "<--");
  }

  public static void logVerbose(String tag, String message) {
    Logger3.log(tag, 'u', Integer.MIN_VALUE, message);
  }

  public static void logError(String tag, String message) {
    Logger3.log(tag, 'e', Integer.MIN_VALUE, message);
  }

  public static void logInfo(String tag, String message) {
    Logger3.log(tag, 'i', Integer.MIN_VALUE, message);
  }

  public static void logDebug(String tag, String message) {
    Logger3.log(tag, 'd', Integer.MIN_VALUE, message);
  }

  private static void log(String tag, char level, int indentLevel, String message) {
    // Tags starting with "~" are silenced, for example "~net".
    if (!enabled || (tag != null && tag.startsWith("~")))
      return;

    // Integer.MIN_VALUE or any negative value uses the current depth, a positive value is added to
    // it and 0 means no indent. For example, depth 2 with 1 gives 3.
    if (indentLevel == Integer.MIN_VALUE || indentLevel < 0) {
      indentLevel = indent;
    } else if (indentLevel > 0) {
      indentLevel += indent;
    }
    if (!androidLog) {
      java.lang.System.out.println(indent(indentLevel) + 
          (tag == null ? "" : "[" + tag + "] ") + message);
    } else {
      logReflect(tag, level, indentLevel, message);
    }
    if (fileLogging) {
      // The file stream is opened once in append mode and reused, and each line is flushed so the
      // file keeps up with the output.
      if (logStream == null) {
        try {
          File logFile = getLogFile();
          if (logFile != null) {
            logStream =
                new PrintStream(new BufferedOutputStream(new FileOutputStream(logFile, true)));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      logStream.println(indent(indentLevel) + ((tag != null ? ("[" + tag + "] ") : "")) + message);
      logStream.flush();
    }
  }
  
  private static void logReflect(String tag, char level, int indentLevel, String message) {
    try {
      // 'u' is logged at debug level
      if (level == 'u')
        level = 'd';
      // The level character names the Log method, for example 'e' calls Log.e. The indent goes
      // before the message because the tag is passed separately.
      Method m = logClass.getMethod(level + "", String.class, String.class);
      m.invoke(null, tag, indent(indentLevel) + message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * On Android the file is placed in the cache directory, found by calling getCacheDir on the
   * stored context through reflection. Anywhere else it is a fixed path under /tmp.
   */
  private static File getLogFile() {
    if (androidLog) {
      try {
        Class<?> contextClass = Class.forName("android.content.Context");
        Class<?> envClass = Class.forName("android.os.Environment");
        if (contextClass != null) {
          Method getDirMethod = contextClass.getMethod("getCacheDir");
          String dirMusic =
              (String) envClass.getField("DIRECTORY_MUSIC").get(envClass);
          File storageDir = (File) getDirMethod.invoke(context);
          File musicDir = new File(storageDir, "sqgy.log");
          return musicDir;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    } else {
      return new File("/tmp/sqgy.log");
    }
  }
  
  /**
   * Prebuilt prefixes for depths 0 to 3, one ".   " for each level.
   */
  private static String[] indentCache = {
    "",
    ".   ",
    ".   .   ",
    ".   .   .   ",
  };
  
  private static String indent(int i) {
    if (i < 0)
      return "";
    
    if ( i < indentCache.length)
      return indentCache[i];
    
    // Deeper levels are built fresh on each call, for example depth 5 gives five copies of ".   ".
    StringBuffer s = new StringBuffer();
    for(int level = 1; level <= i; ++level) 
      s.append(".   ");
    
    return s.toString();
  }
  
}
