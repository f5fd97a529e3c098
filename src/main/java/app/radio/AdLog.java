package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.util.Log;

/**
 * Simplified interface to android.os.Log which narrows the tag and simplifies
 * logging.
 */
@ThreadSafe
public class AdLog {
  /**
   * Sends an Error log message.
   * @param msg the message you would like logged.
   */
  public static void error(String msg) {
    if (isLoggable(Log.ERROR)) {
      Log.e("Ads", msg);
    }
  }

  /**
   * Sends an Error log message.
   * @param msg the message you would like logged.
   * @param t an exception to log
   */
  public static void error(String msg, Throwable t) {
    if (isLoggable(Log.ERROR)) {
      Log.e("Ads", msg, t);
    }
  }

  /**
   * Sends a Warning log message.
   * @param msg the message you would like logged.
   */
  public static void warn(String msg) {
    if (isLoggable(Log.WARN)) {
      Log.w("Ads", msg);
    }
  }

  /**
   * Sends a Warning log message.
   * @param msg the message you would like logged.
   * @param t an exception to log
   */
  public static void warning(String msg, Throwable t) {
    // Named warning rather than warn, but it is the warn overload that also logs a throwable.
    if (isLoggable(Log.WARN)) {
      Log.w("Ads", msg, t);
    }
  }

  /** Add the line number of this particular instance of logging */
  private static String appendLocation(String msg) {
    StackTraceElement[] st = Thread.currentThread().getStackTrace();
    // Index 3 is taken as the caller's frame: below it sit getStackTrace, appendLocation and
    // warnWithLocation. A shorter stack leaves the message unchanged.
    if (st.length >= 4) {
      int lineNumber = st[3].getLineNumber();
      msg += " @" + lineNumber;
    }
    return msg;
  }

  /**
   * Sends a Warning log message including a brief location.
   * @param msg the message you would like logged.
   * @param t an exception to log or null if none
   */
  public static void warnWithLocation(String msg, Throwable t) {
    // The level is checked first so the stack trace is only captured when the message will be
    // written.
    if (isLoggable(Log.WARN)) {
      if (t != null) {
        warning(appendLocation(msg), t);
      } else {
        warn(appendLocation(msg));
      }
    }
  }

  /**
   * Sends a Warning log message including a brief location.
   * @param msg the message you would like logged.
   */
  public static void warnNoThrowable(String msg) {
    // Passing null makes warnWithLocation log through warn, without a throwable.
    warnWithLocation(msg, null);
  }

  /**
   * Sends an Information log message.
   * @param msg the message you would like logged.
   */
  public static void info(String msg) {
    if (isLoggable(Log.INFO)) {
      Log.i("Ads", msg);
    }
  }

  /**
   * Sends a Debug log message.
   * @param msg the message you would like logged.
   */
  public static void debug(String msg) {
    if (isLoggable(Log.DEBUG)) {
      Log.d("Ads", msg);
    }
  }

  /**
   * Sends a Debug log message.
   * @param msg the message you would like logged.
   * @param t an exception to log
   */
  public static void debug(String msg, Throwable t) {
    if (isLoggable(Log.DEBUG)) {
      Log.d("Ads", msg, t);
    }
  }

  /**
   * Checks to see whether or not a log for the "Ads" tag is loggable at the specified level.
   *
   * <p>Warning and error levels are always loggable.
   *
   * @param level The level to check for, @see android.util.Log.
   */
  public static boolean isLoggable(int level) {
    // Levels at WARN or above skip the tag check, so warnings and errors are logged whatever the
    // "Ads" tag level is set to.
    return level >= Log.WARN || Log.isLoggable("Ads", level);
  }
}
