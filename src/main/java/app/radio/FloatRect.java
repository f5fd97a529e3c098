/*
 * Mutable float rectangle given by its edges, sized, shifted and copied in place.
 */
package app.radio;

/**
 * A wrapper for display coordinates rectangles using floating-point values.
 */
public class FloatRect {

  public float left, top, right, bottom;

  /**
   * copyFrom carries this value across, but setBounds leaves it as it was.
   */
  public int mode = 0;

  public void copyFrom(FloatRect src) {
    this.left = src.left;
    this.top = src.top;
    this.right = src.right;
    this.bottom = src.bottom;
    this.mode = src.mode;
  }

  public void setBounds(float left, float top, float right, float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public String toString() {
    return this.left + "," + this.top + "," + this.right + "," + this.bottom;
  }

  /**
   * UTILITY METHODS
   */

  public float width() {
    // Not clamped, so it is negative when the edges are reversed, for example left 10 and right 4
    // gives -6.
    return this.right - this.left;
  }

  public float height() {
    return this.bottom - this.top;
  }

  /**
   * Moves both horizontal edges by x and both vertical edges by y, so width and height stay the
   * same.
   */
  public void offset(float x, float y) {
    this.left += x;
    this.right += x;
    this.top += y;
    this.bottom += y;
  }

}
