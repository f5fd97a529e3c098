/*
 * An event bridge that can also drop every handler registered through it.
 */
package app.radio;

public interface ClearableJsEventBridge extends JsEventBridge {
    void removeAllEventHandlers();
}
