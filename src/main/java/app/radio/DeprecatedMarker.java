/*
 * Empty interface annotated @Deprecated; it declares no members.
 */
package app.radio;

@Deprecated
public interface DeprecatedMarker {
}
