/*
 * Integer rectangle given by its edges, with densityMode read like IntPoint.mode: 0 is pixels, 1
 * is scaled by density and 2 by scaledDensity. The copy and scaled copy methods turn a rectangle
 * into pixels. The other methods measure, shift and hit-test in whatever units the edges hold.
 */
package app.radio;

/**
 * A pure-java wrapper class representing integer display coordinates in a
 * rectangle shape.
 */
public class IntRect {

  public int left, top, right, bottom;

  public int densityMode = 0;

  public IntRect() {}

  /**
   * Rectangles built without a mode are in pixels.
   */
  public IntRect(int left, int top, int right, int bottom) {
    setBoundsWithMode(left, top, right, bottom, 0);
  }
  
  public IntRect(int left, int top, int right, int bottom, int mode) {
    setBoundsWithMode(left, top, right, bottom, mode);
  }

  public void copyFrom(IntRect src) {
    this.left = src.left;
    this.top = src.top;
    this.right = src.right;
    this.bottom = src.bottom;
    this.densityMode = src.densityMode;
  }

  /**
   * Set bounds, leaving the coordinate mode unchanged.
   */
  public void setBounds(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /**
   * Set bounds with the specified coordinate mode.
   */
  public void setBoundsWithMode(int left, int top, int right, int bottom, int mode) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.densityMode = mode;
  }

  /**
   * Convert the coordinates from the specified mode, perform the copy of the
   * values, and set the coordinate mode to zero.
   */
  public void copyFromScaled(IntRect other, DisplayConfig config) {
    // Edges are copied first and then scaled in place, so other is never changed. For example,
    // left 10 and right 30 in mode 1 at density 2.0 become 20 and 60.
    this.left = other.left;
    this.top = other.top;
    this.right = other.right;
    this.bottom = other.bottom;
    this.densityMode = 0;
    if (other.densityMode == 1)
      this.scale(config.density);
    else if (other.densityMode == 2)
      this.scale(config.scaledDensity);
  }

  public String toString() {
    return this.left + "," + this.top + "," + this.right + "," + this.bottom;
  }

  /**
   * UTILITY METHODS
   */

  public int width() {
    // Right minus left, which is negative when the edges are reversed.
    return this.right - this.left;
  }

  public int height() {
    return this.bottom - this.top;
  }

  /**
   * Each edge is rounded on its own, so width can drift by one, for example left 1 and right 4 at
   * scale 1.5 become 2 and 6, a width of 4 where 4.5 was expected.
   */
  public void scale(float scale) {
    this.left = Math.round(this.left * scale);
    this.top = Math.round(this.top * scale);
    this.right = Math.round(this.right * scale);
    this.bottom = Math.round(this.bottom * scale);
  }

  public void offset(int x, int y) {
    this.left += x;
    this.right += x;
    this.top += y;
    this.bottom += y;
  }

  /**
   * Both edges count as inside, so a rectangle from 0 to 10 contains 10 and spans 11 pixel
   * positions while width() returns 10.
   */
  public boolean contains(int x, int y) {
    return left <= x && x <= right && top <= y && y <= bottom;
  }

  /**
   * Edges are inclusive, so rectangles that only share a border, such as one ending at 10 and one
   * starting at 10, count as intersecting.
   */
  public boolean intersects(IntRect other) {
    return right >= other.left && left <= other.right && bottom >= other.top
        && top <= other.bottom;
  }

  /**
   * This rectangle is not changed, and the new one has densityMode 0.
   */
  public IntRect scaledCopy(DisplayConfig displayConfig) {
   IntRect rv = new IntRect(this.left, this.top, this.right, this.bottom);
   if (densityMode == 1)
     rv.scale(displayConfig.density);
   else if (densityMode == 2)
     rv.scale(displayConfig.scaledDensity);
   return rv;
  }
  
}
