/*
 * Deprecated callback interface with a single refresh method.
 */
package app.radio;

@Deprecated
public interface Refreshable2 {
	void refresh();
}
