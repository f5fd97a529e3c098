/*
 * Integer point whose mode says how to read it: 0 is raw pixels, 1 is scaled by
 * DisplayConfig.density and 2 by scaledDensity. Any other mode is copied without scaling. The
 * scaled copy methods turn a point into pixels and always leave mode at 0.
 */
package app.radio;

/**
 * Class for pixel locations in integer coordinates.
 */
public class IntPoint {

  public int x, y;

  public int mode = 0;

  public IntPoint() {}

  public IntPoint(int x, int y) {
    this.setWithMode(x, y, 0);
  }

  public IntPoint(int x, int y, int mode) {
    this.setWithMode(x, y, mode);
  }

  public IntPoint(IntPoint src) {
    this.copyFrom(src);
  }

  public void setWithMode(int x, int y, int mode) {
    this.x = x;
    this.y = y;
    this.mode = mode;
  }
  
  /**
   * Set coordinates without scale mode.
   */
  public void set(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public void copyFrom(IntPoint src) {
    this.x = src.x;
    this.y = src.y;
    this.mode = src.mode;
  }

  public String toString() {
    return "x,y=" + this.x + "," + this.y;
  }

  /**
   * Each coordinate is rounded to the nearest int, for example x 5 at scale 1.5 gives 7.5 and
   * becomes 8.
   */
  public void scale(float scale) {
    this.x = Math.round(this.x * scale);
    this.y = Math.round(this.y * scale);
  }

  /**
   * Overwrites this point with the pixel value of other, so the result has mode 0 whatever the
   * mode of other.
   */
  public void copyFromScaled(IntPoint other, DisplayConfig config) {
    this.x = other.x;
    this.y = other.y;
    this.mode = 0;
    if (other.mode == 1)
      this.scale(config.density);
    else if (other.mode == 2)
      this.scale(config.scaledDensity);
  }
  
  /**
   * The two-argument constructor sets mode 0, so the copy is in pixels while this point stays
   * unchanged.
   */
  public IntPoint scaledCopy(DisplayConfig displayConfig) {
    IntPoint cp = new IntPoint(this.x, this.y);
    if (this.mode == 1)
      cp.scale(displayConfig.density);
    else if (this.mode == 2)
      cp.scale(displayConfig.scaledDensity);
    return cp;
  }
  
}
