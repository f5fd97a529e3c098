/*
 * Package-private class with only an empty constructor and no fields or methods.
 */
package app.radio;

final class UnusedHolder {
    UnusedHolder() {
    }
}
