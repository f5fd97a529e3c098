/*
 * Maps a long value onto a horizontal track and back, turning touches into drags, taps and
 * releases reported through a ValueListener2. layout scales the track, knob and label specs by the
 * display and derives the track's pixel ends that every conversion reads, so it does nothing until
 * setDspSpec has run. During a drag the value moves in rounded steps while the knob follows the
 * finger, and setValue is ignored until the drag ends.
 */
package app.radio;

public class SeekBarController {
    private static final String tag = SeekBarController.class.getSimpleName();

    public DisplayConfig dspSpec;
    public int trackStart;
    public int trackEnd;
    public int knobCenter;
    public float knobY;
    public int knobPixel;

    private IntRect trackBounds = new IntRect(0, 0, 0, 0);
    private IntPoint knobSize = new IntPoint(50, 20, 1);
    private IntPoint labelSize = new IntPoint(150, 26, 1);

    public IntRect layoutBounds = new IntRect();
    public IntPoint knobBounds = new IntPoint();
    public IntPoint labelBounds = new IntPoint();

    public long minValue = 0;
    public long maxValue = 10;
    public ValueListener2 listener = new ValueListener2();
    public long value = 0;
    /**
     * Total width and height of the control, set by layout.
     */
    public IntPoint layoutSize = new IntPoint(0, 0);
    public boolean dragging = false;
    public boolean enabled = true;

    public void setTrackBounds(IntRect bounds) {
        trackBounds.copyFrom(bounds);
        layout();
    }

    public void setKnobSize(IntPoint size) {
        knobSize.copyFrom(size);
        layout();
    }

    public void setLabelSize(IntPoint size) {
        labelSize.copyFrom(size);
        layout();
    }

    public void setRange(long minValn, long maxValn) {
        minValue = minValn;
        maxValue = maxValn;
        // Only a value now outside the range is clamped, which reports onMove.
        if (value < minValn) {
            clampValue(minValn);
        } else if (value > maxValn) {
            clampValue(maxValn);
        }
    }

    public void setValue(long val) {
        clampValue(val);
    }

    public void setDspSpec(DisplayConfig spec) {
        dspSpec = spec;
        layout();
    }

    public TouchEvent2.TouchResult checkGesture(TouchEvent2 event) {
        Logger3.logDebug(tag, "checkGesture " + event);
        if (!enabled) {
            return TouchEvent2.TouchResult.DISCARD;
        }

        // A bare touch waits for the first move; the slider claims the gesture only when that move
        // is at least as horizontal as vertical, and the knob jumps to the finger at once.
        if (event.action == TouchEvent2.TouchAction.TOUCH) {
            return TouchEvent2.TouchResult.DIFFER;
        } else if (event.action == TouchEvent2.TouchAction.MOVE_START) {
            if (Math.abs(event.x - event.prevX) >= Math.abs(event.y - event.prevY)) {
                Logger3.logDebug(tag, "ACCEPT dx >= dy");
                dragging = true;
                onTrackMoved(event.x);
                return TouchEvent2.TouchResult.ACCEPT;
            } else {
                Logger3.logDebug(tag, "DISCARD dx >= dy");
                return TouchEvent2.TouchResult.DISCARD;
            }
        } else {
            return TouchEvent2.TouchResult.DISCARD;
        }
    }

    public void handleGesture(TouchEvent2 event) {
        Logger3.logDebug(tag, "hdlState1_handleGesture " + event);
        if (!enabled) {
            return;
        }
        // Any action other than a tap or a continued move, such as a lift, snaps the knob and
        // commits the value.
        if (event.action == TouchEvent2.TouchAction.LIFT_TAP) {
            onKnobTapped(event.x);
            dragging = false;
        } else if (event.action == TouchEvent2.TouchAction.MOVE_CONTINUE) {
            onTrackMoved(event.x);
        } else {
            onKnobDragged(event.x);
            dragging = false;
        }
    }

    private void clampValue(long val) {
        // Programmatic updates are dropped mid-drag so they do not fight the finger; a changed
        // value moves the knob and fires onMove, an equal one fires nothing.
        if (dragging) {
            return;
        }
        if (val < minValue || val > maxValue) {
            val = val < minValue ? minValue : maxValue;
        }
        if (val != value) {
            value = val;
            knobPixel = valueToPixel(value);
            listener.onMove(value);
        }
    }

    private void layout() {
        if (dspSpec == null) {
            return;
        }
        layoutBounds.copyFromScaled(trackBounds, dspSpec);
        knobBounds.copyFromScaled(knobSize, dspSpec);
        labelBounds.copyFromScaled(labelSize, dspSpec);

        // The vertical centre sits half the taller of knob and label heights below the top.
        if (knobBounds.y > labelBounds.y) {
            knobY = layoutBounds.top + knobBounds.y / 2f;
        } else {
            knobY = layoutBounds.top + labelBounds.y / 2f;
        }

        trackStart = layoutBounds.left;
        // The track starts half the larger of knob width and label height in from the left, and
        // its length is the label width; with the defaults at scale 1, knob 50 beats 26, so it
        // runs from 25 to 175 in.
        if (knobBounds.x > labelBounds.y) {
            trackStart += Math.round(knobBounds.x / 2f);
        } else {
            trackStart += Math.round(labelBounds.y / 2f);
        }
        trackEnd = trackStart + labelBounds.x;
        knobCenter = trackStart + (trackEnd - trackStart) / 2;

        knobPixel = valueToPixel(value);

        // Width is both paddings plus label width and label height, widened when the knob is wider
        // than the label is tall: 150 + 26 + 24 = 200 with the defaults.
        int w = layoutBounds.left + layoutBounds.right + (labelBounds.x + labelBounds.y);
        if (knobBounds.x > labelBounds.y) {
            w += (knobBounds.x - labelBounds.y);
        }
        int h = layoutBounds.top + layoutBounds.bottom;
        h += (knobBounds.y > labelBounds.y ? knobBounds.y : labelBounds.y);
        layoutSize.set(w, h);
    }

    private void onKnobTapped(int x) {
        Logger3.logDebug(tag, "doKnobTapped ");
        value = pixelToValue(clampPixel(x));
        knobPixel = valueToPixel(value);
        listener.onTap(value);
        listener.onRelease(value);
    }

    private void onKnobDragged(int x) {
        value = pixelToValue(clampPixel(x));
        // On release the knob snaps to the value's own pixel.
        knobPixel = valueToPixel(value);
        listener.onRelease(value);
    }

    private void onTrackMoved(int x) {
        x = clampPixel(x);
        long val = pixelToValue(x);
        // The knob follows the finger exactly while the value rounds to the nearest step; onDrag
        // fires only when the step changes.
        knobPixel = x;
        if (val != value) {
            value = val;
            listener.onDrag(value);
        }
    }

    private long pixelToValue(int pixel) {
        pixel = clampPixel(pixel);
        // Linear map with rounding: track 25..175, range 0..10 and pixel 100 give prog 0.5 and
        // value 5.
        double prog = (pixel - trackStart) / (double) (trackEnd - trackStart);
        long step = Math.round(prog * (maxValue - minValue));
        return minValue + step;
    }

    private int valueToPixel(long value) {
        float prog = (value - minValue) / (float) (maxValue - minValue);
        int pixel = Math.round(prog * (trackEnd - trackStart));
        return trackStart + pixel;
    }

    private int clampPixel(int pixel) {
        return pixel < trackStart ? trackStart : (pixel > trackEnd ? trackEnd : pixel);
    }
}
