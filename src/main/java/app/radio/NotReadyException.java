/*
 * Thrown by getItem when a provider cannot serve items yet, as when its count is unknown.
 */
package app.radio;

public class NotReadyException extends Exception {
}
