/*
 * Package-private class with only an empty constructor and no state or behavior.
 */
package app.radio;

final class PlaceholderHolder {
    PlaceholderHolder() {
    }
}
