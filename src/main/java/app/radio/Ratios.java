/*
 * Two shared ScalableInt constants, built from (5, 1) and (25, 1).
 */
package app.radio;

public interface Ratios {
		ScalableInt smallRatio = new ScalableInt(5, 1);
		ScalableInt largeRatio = new ScalableInt(25, 1);
}
