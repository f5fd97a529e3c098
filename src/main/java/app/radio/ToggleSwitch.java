/*
 * Draws a circular button made of a filled disc, a centered wrapped text label and an outline, and
 * reports taps that end inside its bounds. measure resolves the scalable diameter and stroke
 * width. It then configures and measures an internal TextView2 sized to the circle, so measure
 * must run before draw. The enabled and checked flags pick one of three color sets through a
 * shared state index. Touch input never changes checked; only setChecked does.
 */
package app.radio;

import app.radio.SimpleTouchEvent.SimpleTouchAction;

public class ToggleSwitch implements Component {
    /**
     * Listener for tap clicks
     */
    public static class TapListener {
        public void onTap() {
        }
    }

    private static final String TAG = ToggleSwitch.class.getSimpleName();

    public boolean showBounds = false;
    public ScalableInt trackSpec = new ScalableInt(50, 2);
    public ScalableInt strokeSpec = new ScalableInt(1, 1);
    public String text = "";
    public ScalableInt labelTextSize = new ScalableInt(12, 2);
    /**
     * Each color array is indexed by state: 0 disabled, 1 enabled and unchecked, 2 checked.
     */
    public int[] fillColors = { 0xFF333333, 0xFF555555, 0xFF777777 };
    public int[] strokeColors = { 0xFF555555, 0xFF77FF77, 0xFF999999 };
    public int[] textColors = { 0xFF555555, 0xFF77FF77, 0xFF999999 };
    private DisplayConfig viewport;
    private GraphicsFactory2 metrics;
    private int trackSize;
    private int strokeWidth;
    private float radius;
    private float thumbOffset;
    private boolean enabled = true;
    private boolean checked = false;
    private int state = 1;
    private TextView2 label = new TextView2();
    private Component.Host host = new Component.Host();
    private boolean attached = false;
    private IntRect bounds = new IntRect(0, 0, 0, 0);
    private TapListener listener = new TapListener();

    public ToggleSwitch() {
    }

    public ToggleSwitch(String label) {
        this.text = label;
    }

    /**
     * Register listener for tap clicks
     * @param listener
     */
    public void setListener(TapListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        if (enabled != this.enabled) {
            this.enabled = enabled;
            // The state index is updated before invalidate so the redraw uses the new colors.
            updateState();
            host.invalidate();
        }
    }

    /**
     * Toggle to on/off state
     * @param checked true for ON state, false for OFF state
     */
    public void setChecked(boolean checked) {
        // No listener call is made here; TapListener only hears taps.
        if (checked != this.checked) {
            this.checked = checked;
            updateState();
            host.invalidate();
        }
    }

    @Override
    public IntPoint measure(DisplayConfig display, GraphicsFactory2 textMetrics) {
        viewport = display;
        metrics = textMetrics;
        // Assume ToggleSwitch size here
        trackSize = trackSpec.resolved(viewport).value;
        strokeWidth = strokeSpec.resolved(viewport).value;
        radius = (float)trackSize / 2.0f;
        // The outline circle is inset by half the stroke so the stroke ends at the disc edge, e.g.
        // trackSize 50 with stroke 1 gives radius 25 and an outline radius of 24.5.
        thumbOffset = radius - (float)strokeWidth / 2.0f;
        bounds.setBounds(0, 0, trackSize, trackSize);
        label.showBounds = showBounds;
        // setText runs before the label is measured; the layout happens in label.measure once box
        // size, text size and wrapping are set.
        label.setText(text);
        // The label box equals the circle's square bounds, so its text is centered in the disc.
        label.layoutSize.setWithMode(trackSize, trackSize, 0);
        label.textSizeSpec.copyFrom(labelTextSize);
        label.wrapText = true;
        label.measure(viewport, textMetrics);
        return new IntPoint(bounds.width(), bounds.height());
    }

    public IntRect getMeasuredBounds() { return getBounds(); }

    public IntRect getBounds() {
        return bounds;
    }

    @Override
    public void attach(Host host) {
        this.host = host;
        attached = true;
    }

    @Override
    public void draw(Canvas3 c) {
        // draw filled circle
        c.setStyle(Canvas3.PaintStyle.FILL);
        c.setColor(fillColors[state]);
        c.drawCircle(radius, radius, radius);

        // draw label in center of circle
        label.color = textColors[state];
        label.draw(c);

        // draw outline
        if (strokeWidth >= 0) {
            c.setStyle(Canvas3.PaintStyle.LINE);
            c.setStrokeWidth(strokeWidth);
            c.setColor(strokeColors[state]);
            c.drawCircle(radius, radius, thumbOffset);
        }
    }

    @Override
    public boolean onTouch(SimpleTouchEvent event) {
        if (!enabled) return false;
        // Only UP counts, and only inside bounds, so moving off the circle before lifting cancels
        // the tap.
        if (event.action == SimpleTouchAction.UP) {
            int touchX = (int)event.x;
            int touchY = (int)event.y;
            if (bounds.contains(touchX, touchY)) {
                host.click();
                listener.onTap();
            }
        }
        // DOWN and MOVE are also claimed, so a parent Container keeps sending the gesture here,
        // including the final UP.
        return true;
    }

    @Override
    public void detach() {
        attached = false;
    }

    /**
     * Disabled takes precedence over checked.
     */
    private void updateState() {
        if (!enabled) {
            state = 0;
        } else if (checked) {
            state = 2;
        } else {
            state = 1;
        }
    }
}
