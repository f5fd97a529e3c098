package app.radio;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Helper for rate limited actions.
 */
@ThreadSafe
public final class RateLimiter {
  
  /**
   * Starting at Long.MIN_VALUE lets the first call pass, because MIN_VALUE plus a small interval
   * is still far below any clock reading.
   */
  private long lastTime = Long.MIN_VALUE;
  private long intervalMs;
  private final Object lock = new Object();
  
  /** Constructor. */
  public RateLimiter(long intervalMS) {
    this.intervalMs = intervalMS;
  }
  
  /**
   * Try to acquire an event.
   * 
   * @return {@code true} if the task should be executed, {@code false} if the action should be
   *   dropped.
   */
  public final boolean tryAcquire() {
    synchronized (lock) {
      long nowTime = ServiceLocator2.getClock().now();
      // This addition can overflow when the interval is large and lastTime is near its limit; the
      // strict greater-than means a call exactly one interval later passes, for example 1000 + 500
      // against 1500.
      if (lastTime + intervalMs > nowTime) {
        return false;
      }
      lastTime = nowTime;
      return true;
    }
  }
  
  /**
   * Modify the interval between successive firings.
   * 
   * @param intervalMS the timeout in milliseconds for successive events, measured from the most
   *     recent event.
   */
  public final void setInterval(long intervalMS) {
    synchronized (lock) {
      intervalMs = intervalMS;
    }
  }
}
