/*
 * Empty interface marked deprecated; it declares no methods or constants.
 */
package app.radio;

@Deprecated
public interface LegacyMarker2 {
}
