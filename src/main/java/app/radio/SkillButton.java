/*
 * Draws a key as a filled and outlined rounded rectangle holding an indicator and a single
 * character, with fill, stroke and text colours chosen by the current PanelState. attach resolves
 * every size spec against the display and positions the indicator and the label. The size setters
 * only copy specs, so they take effect at the next attach. A TOUCH is accepted unless the button
 * is disabled, and a following LIFT_TAP reports the stored ref to the Callback.
 */
package app.radio;

/**
 * Rounded button showing an indicator next to its key character.
 */
public class SkillButton extends EmptyElement {

    private static final String tag = SkillButton.class.getSimpleName();

    public interface Callback {
        void onSelected(Object ref);
    }

    private IntPoint buttonSize = new IntPoint(40, 40, 1);
    private ScalableInt strokeWidthSpec = new ScalableInt(1, 1);
    private int strokeWidth;
    private ScalableInt cornerRadiusSpec = new ScalableInt(8, 1);
    private int cornerRadius;
    private ScalableFloat textSizeSpec = new ScalableFloat(16, 1);
    private float textSize;
    private ScalableFloat subTextSizeSpec = new ScalableFloat(14, 1);
    private float subTextSize;
    /**
     * Colour arrays are indexed by the state's ordinal, so each array needs an entry for every
     * PanelState the button can take.
     */
    private int[] textColors = new int[] {0xff00ff00, 0xff00ff00, 0xff00ff00};
    private TextLayout labelLayout;
    private int[] fillColors = new int[] {0xff444444, 0xff444444, 0xff444444};
    private int[] strokeColors = new int[] {0xffff0000, 0xffff0000, 0xffff0000};
    private Types.PanelState state = Types.PanelState.ENABLED;
    private FloatRect bounds2 = new FloatRect();
    private IntPoint counterPosition = new IntPoint();
    private IntPoint labelPosition = new IntPoint();
    private Indicator counter;
    private char key;
    private Object value;
    private SkillButton.Callback callback2;
    private int stateIndex;

    public void setTextColors(int[] textColors_) {
        textColors = textColors_;
        applyStateColor();
        callback.invalidate();
    }

    public void setFillColors(int[] fillColors_) {
        fillColors = fillColors_;
        applyStateColor();
        callback.invalidate();
    }

    public void setStrokeColors(int[] strokeColors_) {
        strokeColors = strokeColors_;
        applyStateColor();
        callback.invalidate();
    }

    public void setState(Types.PanelState state_) {
        // An unchanged state skips the recolour and the redraw.
        if (state == state_)
            return;
        state = state_;
        stateIndex = state.ordinal();
        applyStateColor();
        callback.invalidate();
    }

    public void setStrokeWidthSpec(ScalableInt spec_) {
        strokeWidthSpec.copyFrom(spec_);
    }

    public void setButtonSize(IntPoint size_) {
        buttonSize.copyFrom(size_);
    }

    public void setCornerRadiusSpec(ScalableInt radius) {
        cornerRadiusSpec.copyFrom(radius);
    }

    public void setTextSizeSpec(ScalableFloat size_) {
        textSizeSpec.copyFrom(size_);
    }

    public void setSubTextSizeSpec(ScalableFloat size_) {
        subTextSizeSpec.copyFrom(size_);
    }

    public SkillButton(Indicator counter_, char key_, SkillButton.Callback callback_, Object ref) {
        callback2 = callback_;
        counter = counter_;
        key = key_;
        value = ref;
        // The state field starts as ENABLED, so its index is set here so that draw picks the right
        // colours before any setState.
        stateIndex = state.ordinal();
    }

    @Override
    public void attach(DisplayConfig dc, GraphicsFactory2 factory) {
        super.attach(dc, factory);
        strokeWidth = strokeWidthSpec.resolve(dc);
        bounds.copyFromScaled(buttonSize, dc);
        textSize = textSizeSpec.resolve(dc);
        subTextSize = subTextSizeSpec.resolve(dc);
        cornerRadius = cornerRadiusSpec.resolve(dc);
        int w = bounds.x, h = bounds.y;
        // Half the stroke width is inset on each side so that the outline, which is centred on the
        // path, stays inside the button bounds.
        final float offset = strokeWidth / 2f;
        bounds2.setBounds(offset, offset, w - offset, h - offset);

        // The indicator takes two fifths of the width and the sub-text size as its height.
        counter.setSize((int)(w / 5f * 2f), (int)subTextSize);
        IntPoint cSize = counter.getSize();
        labelLayout = factory.createTextLayout("" + key, null, textSize);
        FloatRect labelSize = labelLayout.measureInto(null);
        // The leftover width is split into fifths: two before the indicator, one between, two
        // after the label. E.g. width 50, indicator 20, label 10: gap 4, indicator at x 8, label
        // at 32, ending at 42 with 8 left.
        int gap = (int)(w - cSize.x - labelSize.width()) / 5;
        counterPosition.set(gap * 2, (h - cSize.y) / 2);
        labelPosition.set(gap * 3 + cSize.x, (int)(h - labelSize.height()) / 2);

        applyStateColor();
    }

    @Override
    public void draw(Canvas3 canvas) {
        canvas.setColor(fillColors[stateIndex]);
        canvas.setStyle(Canvas3.PaintStyle.FILL);
        canvas.drawRoundRect(bounds2.left, bounds2.top, bounds2.right, bounds2.bottom,
                cornerRadius, cornerRadius);

        canvas.setColor(strokeColors[stateIndex]);
        canvas.setStrokeWidth(strokeWidth);
        canvas.setStyle(Canvas3.PaintStyle.LINE);
        canvas.drawRoundRect(bounds2.left, bounds2.top, bounds2.right, bounds2.bottom,
                cornerRadius, cornerRadius);

        canvas.save();
        canvas.translate(counterPosition.x, counterPosition.y);
        counter.draw(canvas);

        // Restoring before the second save drops the indicator's translation, so the label offset
        // is measured from the button origin.
        canvas.restore();
        canvas.save();
        canvas.translate(labelPosition.x, labelPosition.y);
        canvas.setStyle(Canvas3.PaintStyle.FILL);
        canvas.setColor(textColors[stateIndex]);
        canvas.drawTextLayout(labelLayout, 0, 0, false);
        canvas.restore();
    }

    @Override
    public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 event) {
        // A disabled button discards every touch, so it never receives the lift.
        if (state == Types.PanelState.DISABLED)
            return TouchEvent2.TouchResult.DISCARD;
        if (event.getAction() == TouchEvent2.TouchAction.TOUCH)
            return TouchEvent2.TouchResult.ACCEPT;
        return TouchEvent2.TouchResult.DISCARD;
    }

    @Override
    public void handleGesture(TouchEvent2 event) {
        // Only a completed tap fires; the host is told of the click before the callback runs.
        if (event.getAction() == TouchEvent2.TouchAction.LIFT_TAP) {
            callback.notifyClick();
            callback2.onSelected(value);
        }
    }

    private void applyStateColor() {
        // Keeps the indicator's colour matched to the label colour for the current state.
        counter.setColor(textColors[stateIndex]);
    }
}
