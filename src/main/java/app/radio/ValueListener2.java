package app.radio;

/**
 * Listener for passing tracked slider value events to other
 * objects using the slider.
 */
public class ValueListener2 {

    /**
     * slider value changed while dragging
     */
    public void onDrag(long value) {
    }

    /**
     * Value is changed on tap.
     */
    public void onTap(long value) {
    }

    /**
     * Value is committed when the gesture ends.
     */
    public void onRelease(long value) {}

    /**
     * Value is changed programmatically.
     */
    public void onMove(long value) {}
}
