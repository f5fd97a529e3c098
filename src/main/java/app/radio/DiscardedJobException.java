package app.radio;

/** Thrown on a pending job that gets discarded because it was a duplicate
 * or otherwise replaced.
 */
public class DiscardedJobException extends Exception {
	public DiscardedJobException(String message) {
		super(message);
	}
}
