/*
 * Supplies an array of names, as NameSource does from its stored array.
 */
package app.radio;

public interface NameProvider {

	String[] getNames();
}
