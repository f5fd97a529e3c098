package app.radio;

/**
 * Audio could not be written to the output chain.
 */
public class AudioWriteException extends Exception {

    /**
     * FilterException extends this, so catching it also catches filter failures.
     */
    public AudioWriteException(String message) {
        super(message);
    }
}
