/*
 * Empty package-private class with no members.
 */
package app.radio;

final class NoOpHolder {
}
