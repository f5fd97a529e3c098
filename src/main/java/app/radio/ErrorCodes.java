package app.radio;

/**
 * Result codes of the stream layer. OK is 0 (openUrl returns 0 on success). CANCELLED and
 * NETWORK_LOST are the codes the native reader returns when the input is closed
 * (YPlayer.ERROR_CLOSED) or the connection is lost (YPlayer.ERROR_IO).
 */
public interface ErrorCodes {
    int OK = 0;
    int FAILED = 1;
    /**
     * FILE_NOT_FOUND has this same value, so a switch can't list both.
     */
    int FATAL = 2;
    int OPEN_FAILED = 3;
    int INTERNET_TIMEOUT = 4;
    int CANCELLED = -8;
    int NETWORK_LOST = -4;
    /** A content URI that won't open is reported as FATAL. */
    int FILE_NOT_FOUND = FATAL;
}
