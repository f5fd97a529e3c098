package app.radio;

/**
 * Receives the value of a gauge while the user drags it, and values set in code (fromUser false).
 */
public interface GaugeListener {
    void onTrackingStart(long value);

    /**
     * During a drag it comes between onTrackingStart and onTrackingStop, with fromUser true.
     */
    void onValueChanged(long value, boolean fromUser);

    void onTrackingStop(long value);
}
