/*
 * Checked failure raised by the paged provider methods countAt and getPaged.
 */
package app.radio;

public class LoadException extends Exception {
}
