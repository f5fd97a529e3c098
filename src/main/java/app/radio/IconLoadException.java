/*
 * Thrown when a queue refuses a load job.
 */
package app.radio;

public class IconLoadException extends Exception
{}
