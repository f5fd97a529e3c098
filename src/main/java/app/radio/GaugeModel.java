package app.radio;

import android.view.View;

/**
 * Value and layout of a gauge view: the value runs from 0 at the start of the track to the
 * maximum at its end (bottom to top when vertical); values at or above the target are drawn as
 * over target. Maps touch positions to values and tells the listener.
 */
public class GaugeModel {

    /**
     * Pixel positions along the track: start (value 0), max, current and min (the target value);
     * axis is the position of the track across it.
     */
    public static class Geometry {
        public boolean vertical;
        public float axis;
        public float start;
        public float max;
        public float current;
        public float min;
        public float strokeWidth;
        public int radius;
    }

    private View view;
    private GaugeListener listener;
    private long targetValue;
    private long maxValue;
    private long currentValue;
    private boolean tracking = false;
    private Geometry geometry = new Geometry();

    public GaugeModel(View view, boolean vertical, long targetValue, long maxValue, long currentValue) {
        this.view = view;
        geometry.vertical = vertical;
        this.targetValue = targetValue;
        this.maxValue = maxValue;
        // clamp reads maxValue, so maxValue must be assigned before this line.
        this.currentValue = clamp(currentValue);
    }

    public void setListener(GaugeListener listener) {
        this.listener = listener;
    }

    /**
     * A value set in code is ignored while the user drags the knob.
     */
    public void setCurrentValue(long value) {
        // tracking is set by prepareTouch and cleared by endTouch. handleTouch does not check it,
        // so the caller must bracket a drag with those two calls.
        if (tracking)
            return;
        setValue(value, false);
    }

    public void setMaxValue(long value) {
        maxValue = value;
        // Lowering the maximum can pull the current value down without calling the listener.
        currentValue = clamp(currentValue);
        updatePositions();
    }

    public void setTargetValue(long value) {
        targetValue = value;
        updatePositions();
    }

    public long getMaxValue() {
        return maxValue;
    }

    public long getCurrentValue() {
        return currentValue;
    }

    public long getTargetValue() {
        return targetValue;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * The knob as a page-element indicator, sized to the knob.
     */
    public Indicator createIndicator(int actionId, boolean left, int samples, boolean shape) {
        GraphicsFactory2 factory = new AndroidGraphicsFactory();
        Indicator indicator = shape ? new ArcIndicator(factory) : new SolidIndicator(factory);
        // The indicator is as wide and tall as the knob's diameter.
        indicator.setSize(2 * geometry.radius, 2 * geometry.radius);
        return indicator;
    }

    public void setSize(int width, int height) {
        float density = view.getResources().getDisplayMetrics().density;
        int left = view.getPaddingLeft(), top = view.getPaddingTop();
        int right = width - view.getPaddingRight(), bottom = height - view.getPaddingBottom();
        int across = geometry.vertical ? right - left : bottom - top;
        // The radius is 12dp, capped at half the track's width and at least 1 pixel. For example,
        // density 2 and a width of 40 give min(24, 20) = 20.
        geometry.radius = Math.max(1, Math.min((int) (12 * density), across / 2));
        geometry.strokeWidth = geometry.radius;
        if (geometry.vertical) {
            geometry.axis = (left + right) / 2f;
            // Both ends are inset by the radius, so the knob stays inside the padding. Vertical
            // tracks start at the bottom, so the value grows upward.
            geometry.start = bottom - geometry.radius;
            geometry.max = top + geometry.radius;
        } else {
            geometry.axis = (top + bottom) / 2f;
            geometry.start = left + geometry.radius;
            geometry.max = right - geometry.radius;
        }
        updatePositions();
    }

    public void prepareTouch() {
        tracking = true;
    }

    /**
     * phase 0 is the touch down, 1 a move and 2 the lift.
     */
    public void handleTouch(int phase, int x, int y) {
        if (phase == 0 && listener != null)
            listener.onTrackingStart(currentValue);
        // onTrackingStart reports the value before this touch moves it. onTrackingStop reports the
        // value after.
        setValue(valueAt(geometry.vertical ? y : x), true);
        if (phase == 2 && listener != null)
            listener.onTrackingStop(currentValue);
    }

    public void endTouch() {
        tracking = false;
    }

    private long valueAt(int pos) {
        float length = geometry.max - geometry.start;
        // A zero-length track, as before setSize, keeps the current value instead of dividing by
        // zero.
        if (length == 0)
            return currentValue;
        // For example, with start 10, max 110 and maxValue 200, position 60 maps to 0.5 × 200 =
        // 100. A vertical track has a negative length and still maps correctly.
        return clamp(Math.round((pos - geometry.start) / length * maxValue));
    }

    private void setValue(long value, boolean fromUser) {
        value = clamp(value);
        // Only a real change notifies the listener and redraws.
        if (value == currentValue)
            return;
        currentValue = value;
        updatePositions();
        if (listener != null)
            listener.onValueChanged(value, fromUser);
        view.invalidate();
    }

    private long clamp(long value) {
        return value < 0 ? 0 : value > maxValue ? maxValue : value;
    }

    private void updatePositions() {
        geometry.current = positionOf(currentValue);
        geometry.min = positionOf(targetValue);
    }

    private float positionOf(long value) {
        // A maximum of 0 or less puts every value at the start, which avoids dividing by zero.
        if (maxValue <= 0)
            return geometry.start;
        return geometry.start + (geometry.max - geometry.start) * clamp(value) / maxValue;
    }
}
