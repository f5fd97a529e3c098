/*
 * Declares an empty marker interface with no methods or behavior at all.
 */
package app.radio;

public interface AdTrackingMarker {}
