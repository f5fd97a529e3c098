/*
 * Mutable record of screen size in pixels plus dpi and two density factors. IntPoint and IntRect
 * read density and scaledDensity from it to turn mode 1 and mode 2 coordinates into pixels.
 */
package app.radio;

/**
 * Class that records the device configuration for display or windowing
 * purposes.
 */
public class DisplayConfig {

  public int width;
  public int height;
  /**
   * Defaults are a dpi of 160 and both densities at 1.0, so a new config leaves scaled coordinates
   * unchanged until real values are set.
   */
  public int dpi = 160;
  public float density = 1.0f;
  public float scaledDensity = 1.0f;

  /**
   * Shared 480 by 800 instance with the default dpi and densities.
   */
  private static final DisplayConfig defaultConfig =
      new DisplayConfig(480, 800);

  public DisplayConfig() {}

  public DisplayConfig(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public DisplayConfig(DisplayConfig src) {
    this.width = src.width;
    this.height = src.height;
    this.dpi = src.dpi;
    this.density = src.density;
    this.scaledDensity = src.scaledDensity;
  }

  /**
   * Equal only when all five fields match, with the densities compared exactly as floats.
   */
  public boolean equals(Object other) {
    if (!(other instanceof DisplayConfig) || other == null)
      return false;
    final DisplayConfig otherDc = (DisplayConfig) other;
    return this.width == otherDc.width && this.height == otherDc.height
        && this.dpi == otherDc.dpi && this.density == otherDc.density
        && this.scaledDensity == otherDc.scaledDensity;
  }

  public String toString() {
    return "w,h=" + this.width + "," + this.height + " dpi,density=" + this.dpi
        + "," + this.density + " scaledDensity=" + this.scaledDensity;
  }

}
