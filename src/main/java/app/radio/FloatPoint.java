/*
 * Mutable float point that is set, shifted or printed in place.
 */
package app.radio;

/**
 * Point used to specify coordinates.
 */
public class FloatPoint {

  public float x, y;
  public int mode = 0;

  public void set(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public String toString() {
    return "x,y=" + this.x + "," + this.y;
  }

  /**
   * Adds to the coordinates rather than replacing them.
   */
  public void offset(float x, float y) {
    this.x += x;
    this.y += y;
  }
}
