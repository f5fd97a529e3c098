/*
 * Mutable touch sample holding an action, a float position and a time, all replaced together by
 * set.
 */
package app.radio;

/**
 * A simplified touch event abstraction: action, position and time.
 */
public class SimpleTouchEvent {

  public enum SimpleTouchAction { NONE, DOWN, UP, MOVE };

  public SimpleTouchAction action;

  public float x, y;

  public long time;

  /**
   * Starts as NONE with position and time at zero until set is called.
   */
  public SimpleTouchEvent() {
    this.action = SimpleTouchAction.NONE;
  }

  public void set(SimpleTouchAction action, float x, float y, long time) {
    this.action = action;
    this.x = x;
    this.y = y;
    this.time = time;
  }

  public String toString() {
    return this.action + " x,y=" + x + "," + y + " time=" + time;
  }
}
