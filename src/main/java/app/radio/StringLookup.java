/*
 * Resolves a string by key, given an extra argument.
 */
package app.radio;

public interface StringLookup {
    String getString(String key, String extra);
}
