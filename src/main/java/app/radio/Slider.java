/*
 * Implements a vertical value slider whose thumb moves between a lower end for the minimum and an
 * upper end for the maximum. measure turns the scaled size into track ends, thumb radii and the
 * thumb's y, which draw and the touch handling then rely on. A touch becomes a drag only when its
 * movement is mostly vertical. Dragged positions are clamped to the track and mapped to integer
 * values, while setValue maps the other way. The listener hears user changes with fromUser true
 * and calls to setValue with false.
 */
package app.radio;

import app.radio.SimpleTouchEvent.SimpleTouchAction;

/**
 * A 'virtual slider' is a component which can be used to set a value by dragging in vertical
 * direction. The area represents a value range, like a volume control. It displays now a draggable
 * thumb at current location.
 */

public class Slider implements Component {
    public static class ValueListener {
        public void onValueChanged(int value, boolean fromUser) {
            // nop
        }
    }

    private static final String TAG = Slider.class.getSimpleName();

    public IntPoint size = new IntPoint(50, 200, 2);
    private IntPoint measuredSize = new IntPoint();
    /**
     * Each color array is indexed by stateIndex: 0 when disabled, 1 when enabled.
     */
    public int[] trackColors = { 0xFF444444, 0xFFAAAAAA };
    public int[] filledColors = { 0xFFAAAAAA, 0xFFFF7777 };
    public int[] thumbColors = { 0xFF777777, 0xFFFF7777 };
    public int[] thumbShadowColors = { 0xAA888888, 0xAA888888 };
    private float radius;
    private float innerRadius;
    private float centerX;
    /**
     * trackTop is the larger y, at the minimum end; trackBottom is the smaller y, at the maximum
     * end.
     */
    private int trackTop;
    private int trackBottom;
    /**
     * The y of value 0; the filled section runs from here to the thumb.
     */
    private int minY;
    private int strokeWidth;
    private boolean enabled = true;
    private int stateIndex = 1;
    private int minValue;
    private int maxValue;
    private int value;
    private int valueY;
    private boolean dragging = false;
    private Host host = new Host();
    private IntRect bounds = new IntRect(0, 0, 0, 0);
    private ValueListener listener = new ValueListener();
    private float downX;
    private float downY;

    public Slider(int min, int max, int value) {
        // Range and value are stored as given; the value is not clamped here.
        this.minValue = min;
        this.maxValue = max;
        this.value = value;
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public void setValue(int i) {
        // Out-of-range values are clamped, e.g. 120 with range 0..100 becomes 100.
        if (i < minValue) {
            i = minValue;
        } else if (i > maxValue) {
            i = maxValue;
        }
        if (i != value) {
            value = i;
            valueY = valueToY(value);
            // The listener hears fromUser false here; a value equal to the current one after
            // clamping causes no call.
            listener.onValueChanged(value, false);
            host.invalidate();
        }
    }

    public int getValue() {
        return value;
    }

    public void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            this.enabled = enabled;
            stateIndex = enabled ? 1 : 0;
            host.invalidate();
        }
    }

    @Override
    public IntPoint measure(DisplayConfig viewport, GraphicsFactory2 textMetrics) {
        measuredSize = size.scaledCopy(viewport);
        radius = (float)measuredSize.x / 2.0f;
        innerRadius = radius / 2.0f;
        centerX = radius;
        // E.g. for a measured size of 50x200: radius 25, trackTop 175 and trackBottom 25, which
        // leaves room for the thumb at both ends.
        trackTop = Math.round(measuredSize.y - radius);
        trackBottom = Math.round(radius);
        minY = valueToY(0);
        strokeWidth = measuredSize.x / 4;
        valueY = valueToY(value);
        bounds.setBounds(0, 0, measuredSize.x, measuredSize.y);
        return new IntPoint(bounds.width(), bounds.height());
    }

    @Override
    public void attach(Host host) {
        this.host = host;
    }

    @Override
    public void draw(Canvas3 c) {
        // draw track
        c.setColor(trackColors[stateIndex]);
        c.setStrokeWidth(strokeWidth);
        c.setStrokeCap(Canvas3.StrokeCap.ROUND);
        c.drawLine(centerX, trackTop, centerX, trackBottom);
        // With minValue 0, minY equals trackTop and no filled section is drawn. With range -50..50
        // at 50x200, minY is 100 and the fill runs from there to the thumb.
        if (minY != trackTop) {
            // draw filled section
            c.setColor(filledColors[stateIndex]);
            c.drawLine(centerX, minY, centerX, valueY);
        }
        c.setStyle(Canvas3.PaintStyle.FILL);
        c.setColor(thumbShadowColors[stateIndex]);
        c.drawCircle(centerX, valueY, radius);
        c.setColor(thumbColors[stateIndex]);
        c.drawCircle(centerX, valueY, innerRadius);
    }

    @Override
    public boolean onTouch(SimpleTouchEvent event) {
        if (!enabled) {
            return false;
        }
        // DOWN only records the start point and claims the gesture.
        if (event.action == SimpleTouchAction.DOWN) {
            downX = event.x;
            downY = event.y;
            dragging = false;
            return true;
        } else if (event.action == SimpleTouchAction.MOVE) {
            if (!dragging) {
                float dx = Math.abs(event.x - downX);
                float dy = Math.abs(event.y - downY);
                // Each MOVE while not yet dragging compares its distance from the DOWN point. Once
                // the vertical distance is at least the horizontal one, dragging stays on until
                // the next DOWN.
                dragging = dy >= dx;
            }
            if (dragging) {
                moveThumbTo((int) event.y);
                host.invalidate();
                return true;
            }
            return false;
        } else if (event.action == SimpleTouchAction.UP) {
            // UP moves the thumb even without a drag, so a tap jumps to the tapped value. valueY
            // is then snapped to that value's exact position.
            moveThumbTo((int)event.y);
            valueY = valueToY(value);
            host.invalidate();
        }
        return true;
    }

    @Override
    public void detach() {
    }

    private void moveThumbTo(int y) {
        // Larger y is lower on screen, so y is clamped into the range from trackBottom to
        // trackTop.
        if (y > trackTop) {
            y = trackTop;
        } else if (y < trackBottom) {
            y = trackBottom;
        }
        valueY = y;
        int v = yToValue(y);
        if (v != value) {
            value = v;
            listener.onValueChanged(value, true);
        }
    }

    private int yToValue(int y) {
        // E.g. with trackTop 175, trackBottom 25 and range 0..100, y 115 gives round(60*100/150) =
        // 40.
        return Math.round(minValue + (float)((trackTop - y) * (maxValue - minValue)) /
                (trackTop - trackBottom));
    }

    private int valueToY(int value) {
        // Inverse of yToValue: value 40 gives round(175 - 40*150/100) = 115.
        return Math.round(trackTop - (float)((value - minValue) * (trackTop - trackBottom)) /
                (maxValue - minValue));
    }
}
