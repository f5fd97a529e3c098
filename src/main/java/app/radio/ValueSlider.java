/*
 * Shows a value label above a FillTrack slider whose 21 steps map to values from 0.5 to 2.0, all
 * over a rounded background in the palette's background colour. The first onMeasure builds both
 * children and seeds the track from the value source's speed. Every measure then stretches the
 * track to the available width and stacks the label and the track vertically inside the padding.
 * Dragging, tapping or moving the track rewrites the label, and releasing it also passes the value
 * to the ValueHandler.
 */
package app.radio;

import app.radio.PlayerPanel.PlayerHost;

/**
 * Adjustable value slider.
 */
public class ValueSlider extends BasePanel {

    public static class ValueHandler {
        public void onValueChanged(float value_) {}
    }

    private static final String tag = ValueSlider.class.getSimpleName();

    private FillTrack track;
    private int availableWidth;
    private PlayerHost valueSource;
    private LabelElement valueText;
    private static final ScalableFloat valueTextStyle = new ScalableFloat(16, 2);
    private IntRect contentPadding = new IntRect(12, 10, 12, 10, 1);
    private ScalableInt maxWidth = new ScalableInt(200, 1);
    private int accentColor = 0xff000000;
    private IntRect layoutBounds = new IntRect();
    private ColorScheme palette = new ColorScheme();

    public void setPalette(ColorScheme scheme) {
        palette = scheme;
        applyPalette();
    }

    private void applyPalette() {
        // Before the first measure the children do not exist; initTrack calls this again once they
        // do.
        if (valueText == null)
            return;
        ColorScheme scheme = palette;
        accentColor = scheme.getBackground();
        track.barColorsB = scheme.getTabTextColors();
        track.gridColorsA = scheme.getTabIndicators();
        track.barColorsA = new int[] {accentColor, accentColor};
        track.gridColorsB = scheme.getTabBorders();
        track.shadowColors = scheme.getTabColors();
        // The label colour is a 0.3 mix of foreground and background rather than the plain
        // foreground.
        int tint = ColorScheme.blend(scheme.getForeground(), scheme.getBackground(), 0.3f);
        valueText.setTextColor(tint);
    }

    public void setValueSource(PlayerHost listener) {
        valueSource = listener;
    }

    public void setMaxWidth(ScalableInt value) {
        maxWidth.copyFrom(value);
    }

    private ValueHandler valueHandler = new ValueHandler();

    public void setValueHandler(ValueHandler handler_) {
        // null is replaced by the no-op base class, so onRelease can call the handler without a
        // check.
        valueHandler = (handler_ == null) ? new ValueHandler() : handler_;
    }

    public int getAvailableWidth() {
        return availableWidth;
    }

    @Override
    protected IntPoint onMeasure(DisplayConfig dc, GraphicsFactory2 renderer) {
        // valueSource has to be set before the first measure, because its speed is read here and
        // on every measure.
        if (valueText == null)
            initTrack();
        layoutBounds.copyFromScaled(contentPadding, dc);
        availableWidth = maxWidth.resolve(dc);

        track.attach(dc, renderer);
        IntPoint trackSize = track.getPageSize();
        // If the track's natural width differs, the width of its box label is adjusted by the
        // difference on a copy of the point and the track is attached again; e.g. natural 180 with
        // 200 available adds 20.
        if (trackSize.x != availableWidth) {
            IntPoint pt = track.getBox().labelBounds;
            pt = new IntPoint(pt);
            pt.x += availableWidth - trackSize.x;
            track.getBox().setLabelSize(pt);
            track.attach(dc, renderer);
        }

        valueText.setFont(valueTextStyle);
        valueText.setText(formatValue(valueSource.getSpeed()));
        valueText.attach(dc, renderer);
        IntPoint textSize = valueText.getPageSize();

        // Total width is the scaled left and right padding around the track width; both children
        // are centred across it.
        final int availW = layoutBounds.left + layoutBounds.right + availableWidth;
        int sp8 = (int)(dc.density * 8);
        int y = layoutBounds.top;
        super.layoutChild(valueText, 0, y, availW, y + textSize.y, Types.Alignment.CENTER, Types.Alignment.CENTER);

        y += textSize.y;
        y += sp8;
        super.layoutChild(track, 0, y, availW, y + trackSize.y, Types.Alignment.CENTER, Types.Alignment.CENTER);

        y += trackSize.y;
        y += layoutBounds.bottom;
        return new IntPoint(availW, y);
    }

    @Override
    protected void onDraw(Canvas3 canvas) {
        canvas.setColor(accentColor);
        canvas.setStyle(Canvas3.PaintStyle.FILL);
        float radius = config.density * 8;
        canvas.drawRoundRect(0, 0, getPageSize().x, getPageSize().y, radius, radius);
    }

    /**
     * Maps a value to a slider step: 0.05 per step up to 1.0, 0.1 per step above.
     */
    private int valueToProgress(float value) {
        // 0.5 maps to 0, 0.75 to 5 and 1.0 to 10; above 1.0, 1.5 maps to 15 and 2.0 to 20.
        if (value <= 1.0)
            return (int)Math.round(20 * (value - 0.5));
        return (int)Math.round((value - 1.0) / 0.1) + 10;
    }

    private String formatValue(float value) {
        // Prefixes a multiplication sign and keeps two decimals, so 1.5 reads as ×1.50.
        return String.format("\u00d7%.02f", value);
    }

    private void initTrack() {
        float currentValue = valueSource.getSpeed();
        valueText = new LabelElement();
        track = new FillTrack();
        // Twenty steps span 0.5 to 2.0 through the two-rate mapping in valueToProgress and
        // progressToValue.
        track.getBox().setRange(0L, 20L);
        int progress = valueToProgress(currentValue);
        track.getBox().setValue(progress);
        track.getBox().listener = new ValueListener2() {
            @Override
            public void onDrag(long newProgress) {
                Logger3.logDebug(tag, "moved " + newProgress);
                float val = progressToValue(newProgress);
                valueText.setText(formatValue(val));
            }
            @Override
            public void onTap(long progress2) {
                Logger3.logDebug(tag, "down " + progress2);
                float val = progressToValue(progress2);
                valueText.setText(formatValue(val));
            }
            @Override
            public void onRelease(long progress2) {
                Logger3.logDebug(tag, "up " + progress2);
                float val = progressToValue(progress2);
                valueText.setText(formatValue(val));
                // Only the release reports the value outward; the other events just update the
                // label.
                valueHandler.onValueChanged(val);
            }
            @Override
            public void onMove(long progress2) {
                Logger3.logDebug(tag, "changed " + progress2);
                float val = progressToValue(progress2);
                valueText.setText(formatValue(val));
            }
        };
        applyPalette();
    }

    private float progressToValue(long progress) {
        // Inverse of valueToProgress: step 4 gives 0.5 + 4*0.05 = 0.7, and step 15 gives 1 + 5*0.1
        // = 1.5.
        if (progress <= 10)
            return (float)(0.5 + progress * 0.05f);
        return (float)(1 + (progress - 10) * 0.1f);
    }
}
