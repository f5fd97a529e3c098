package app.radio;

/**
 * A filter of the output chain failed.
 */
public class FilterException extends AudioWriteException {

    /**
     * Being an AudioWriteException, it is handled by write callers alike.
     */
    public FilterException(String message) {
        super(message);
    }
}
