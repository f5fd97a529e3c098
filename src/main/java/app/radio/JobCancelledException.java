package app.radio;

/** Thrown on a pending job that is cancelled. 
 * This exception is not expected to be returned by a callback.
 */
public class JobCancelledException extends Exception {

}
