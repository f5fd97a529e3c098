package app.radio;

@ThreadSafe
public final class JsException extends Exception {
    public JsException() {
    }

    public JsException(String message) {
        super(message);
    }
}
