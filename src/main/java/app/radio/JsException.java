/*
 * Checked exception for failures to get a JavaScript engine or to complete a call.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public final class JsException extends Exception {
    public JsException() {
    }

    public JsException(String message) {
        super(message);
    }
}
