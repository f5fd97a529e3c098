/*
 * Single-method hook that hands an untyped context object to its receiver.
 */
package app.radio;

public interface Callback {

    void accept(Object context);
}
