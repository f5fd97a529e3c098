/*
 * Marks a position or item that a JSON data error refers to.
 */
package app.radio;

public interface Token {

}
