/*
 * Checked exception carrying a numeric error code alongside its message, readable through
 * getErrorCode.
 */
package app.radio;

public final class ErrorCodeException extends Exception {
    private final int errorCode;

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
