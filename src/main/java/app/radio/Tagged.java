/*
 * Marker interface with no members, implemented by HashStore.
 */
package app.radio;

public interface Tagged {

}
