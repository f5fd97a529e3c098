package app.radio;

import java.io.IOException;

/**
 * An HTTP request got a status other than 2xx.
 */
public class HttpException extends IOException {

    public HttpException(int status, String message) {
        super(status + " " + message);
    }
}
