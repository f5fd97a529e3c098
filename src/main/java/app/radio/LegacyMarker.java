/*
 * Deprecated marker interface; it declares no methods or fields.
 */
package app.radio;

@Deprecated
public interface LegacyMarker {

}
