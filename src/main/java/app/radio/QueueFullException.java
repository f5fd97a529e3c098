package app.radio;

/** Thrown for queue states that can't handle a certain request. */
public class QueueFullException extends Exception {
	public QueueFullException(String message) {
		super(message);
	}

}
