/*
 * Mutable touch record with a gesture action, an integer position and time, and a previous
 * position and time. The set methods change only the action, position and time, and copyFrom
 * copies all seven fields. The previous values are never updated by this class itself.
 */
package app.radio;

/**
 * An abstraction for touch events, keeping the previous position and time.
 */
public class TouchEvent2 {

  public enum TouchAction {
    NONE, TOUCH, MOVE_START, MOVE_CONTINUE, LIFT, LIFT_TAP, LIFT_FLING
  };
  
  public enum TouchResult {
    DISCARD, DIFFER, ACCEPT
  };

  public TouchAction action;

  public int x, y;

  public long time;

  public int prevX, prevY;

  public long prevTime;

  public TouchEvent2() {
    this.action = TouchAction.NONE;
  }

  public TouchAction getAction() {
    return action;
  }

  /**
   * prevX, prevY and prevTime are left alone, so callers must move the old values there themselves
   * before overwriting.
   */
  public void setWithAction(TouchAction action, int x, int y, long time) {
    this.action = action;
    this.x = x;
    this.y = y;
    this.time = time;
  }
  
  /**
   * Keeps the current action, for updating the position while a gesture goes on.
   */
  public void set(int x, int y, long time) {
    this.x = x;
    this.y = y;
    this.time = time;
  }

  public void copyFrom(TouchEvent2 other) {
    this.action = other.action;
    this.x = other.x;
    this.y = other.y;
    this.time = other.time;
    this.prevX = other.prevX;
    this.prevY = other.prevY;
    this.prevTime = other.prevTime;
  }

  public String toString() {
    return this.action + " x,y=" + x + "," + y
        + " prevX,Y=" + prevX + "," + prevY
        + " prevTime=" + prevTime
        + " time=" + time;
  }

}
