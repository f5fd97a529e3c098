/*
 * Draws an on/off switch as a rounded track with a circular thumb at its left or right end, and
 * toggles it on touch. measure scales the configured size and derives the track ends and thumb
 * radius that draw uses, so measure must run before draw. setChecked and onTouch both change the
 * checked flag. They refresh the color index shared by track and thumb, ask the host to redraw and
 * notify the listener.
 */
package app.radio;

import app.radio.SimpleTouchEvent.SimpleTouchAction;

public class Checkbox implements Component {
    public static class CheckListener {
        public void onCheckedChanged(boolean state) {
            // nop
        }
    }

    public IntPoint size = new IntPoint(40, 20, 2);
    private IntPoint measuredSize = new IntPoint();
    /**
     * Each color array is indexed by stateIndex (0 disabled, 1 unchecked, 2 checked), so each one
     * needs three entries.
     */
    public int[] trackColors = { 0xFF444444, 0xFF666666, 0xFF666666 };
    public int[] thumbColors = { 0xFF666666, 0xFFC86464, 0xFF64C864 };
    private DisplayConfig viewport;
    private GraphicsFactory2 metrics;
    private boolean enabled = true;
    private boolean checked = false;
    private int stateIndex = 1;

    private int leftX;
    private int rightX;
    private float centerY;
    private float thumbRadius;

    private Component.Host host = new Component.Host();
    private boolean attached = false;
    private IntRect bounds = new IntRect(0, 0, 0, 0);
    private CheckListener listener = new CheckListener();
    private boolean pressed = false;

    /**
     * Register listener to be informed about state changes
     * @param listener
     */
    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    /**
     * Toggle to on/off state
     * @param checked true to select, false to unselect
     */
    public void setChecked(boolean checked) {
        // Only a real change updates colors, redraws and notifies, so setting the current state
        // again fires no listener call.
        if (this.checked != checked) {
            this.checked = checked;
            // The color index is refreshed before invalidate so the redraw already uses the new
            // state colors.
            updateStateIndex();
            host.invalidate();
            listener.onCheckedChanged(checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public IntPoint measure(DisplayConfig display, GraphicsFactory2 textMetrics) {
        viewport = display;
        metrics = textMetrics;
        measuredSize = size.scaledCopy(viewport);
        centerY = measuredSize.y / 2.0f;
        // With a 40x20 measured size, centerY is 10, leftX 10 and rightX 30, so a round-capped
        // line of stroke 20 between them fills the whole 40x20 box.
        leftX = Math.round(centerY);
        rightX = Math.round(measuredSize.x - centerY);
        // The thumb is 2 density units smaller than half the height, e.g. 10 - 2 = 8 at density 1.
        thumbRadius = centerY - 2 * viewport.density;
        bounds.setBounds(0, 0, measuredSize.x, measuredSize.y);
        updateStateIndex();
        return new IntPoint(bounds.width(), bounds.height());
    }

    public IntRect getBounds() {
        return bounds;
    }

    public IntRect getMeasuredBounds() { return getBounds(); }

    @Override
    public void attach(Host host) {
        this.host = host;
        attached = true;
    }

    @Override
    public void draw(Canvas3 c) {
        // draw track
        c.setColor(trackColors[stateIndex]);
        c.setStrokeWidth(measuredSize.y);
        c.setStrokeCap(Canvas3.StrokeCap.ROUND);
        c.drawLine(leftX, centerY, rightX, centerY);
        // draw thumb
        c.setStyle(Canvas3.PaintStyle.FILL);
        c.setColor(thumbColors[stateIndex]);
        c.drawCircle(checked ? rightX : leftX, centerY, thumbRadius);
    }

    @Override
    public boolean onTouch(SimpleTouchEvent event) {
        // Toggles once per press: the first DOWN or MOVE while not pressed flips the state and
        // sets pressed, and later events are ignored until UP clears it.
        if (!pressed && ((event.action == SimpleTouchAction.DOWN) ||
                (event.action == SimpleTouchAction.MOVE))) {
            host.click();
            pressed = true;
            setChecked(!checked);
        } else if (event.action == SimpleTouchAction.UP) {
            pressed = false;
        }
        // Every event is reported as consumed, so a parent Container keeps routing the rest of the
        // gesture here.
        return true;
    }

    @Override
    public void detach() {
        attached = false;
    }

    private void updateStateIndex() {
        if (!enabled) {
            stateIndex = 0;
        } else if (checked) {
            stateIndex = 2;
        } else {
            stateIndex = 1;
        }
    }
}
