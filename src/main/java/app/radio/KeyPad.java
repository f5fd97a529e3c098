/*
 * Lays out two groups of digit keys in one horizontal row: a first group that starts enabled with
 * arc indicators and, after an extra gap, a second group that starts disabled with solid
 * indicators, each group labelled from '1' upward. The buttons are built lazily on the first
 * onMeasure, which then sizes, attaches and places every button. setPalette colours them whenever
 * both a palette and the buttons exist. Taps come back through SkillButton callbacks carrying the
 * boxed index and go to the ChoiceListener: first-group keys call onSecondary and second-group
 * keys call onPrimary.
 */
package app.radio;

import java.util.Hashtable;

/**
 * Numeric keypad with digit indicators.
 */
public class KeyPad extends BasePanel {

    private static final String tag = KeyPad.class.getSimpleName();

    public interface Marker {}

    /**
     * Callback when the user presses one of the number keys.
     */
    public interface ChoiceListener {
        void onSecondary(int index);
        void onPrimary(int index);
    }

    private KeyPad.ChoiceListener choiceListener;
    private static Hashtable<String, long[]> cooldownCache = new Hashtable<String, long[]>();
    private KeyPad.Marker marker;
    private SkillButton[] secondaryButtons;
    private SkillButton[] primaryButtons;
    /**
     * Number of keys in each group; both button arrays are created with this length.
     */
    private int buttonCount;
    private IntPoint buttonMinSize = new IntPoint(300, 40, 1);
    private ScalableInt gapSpec = new ScalableInt(8, 1);
    private int gap;
    private ScalableFloat textSizeSpec = new ScalableFloat(16, 2);
    private float textSize;
    private ColorScheme palette;
    private IntPoint contentSize = new IntPoint();
    private String label = "";

    public void setButtonMinSize(IntPoint size) {
        buttonMinSize.copyFrom(size);
    }

    public KeyPad(final int digits, KeyPad.Marker marker, KeyPad.ChoiceListener cb) {
        buttonCount = digits;
        this.marker = marker;
        choiceListener = cb;
    }

    public void setPalette(ColorScheme scheme) {
        palette = scheme;
        updateColors();
    }

    /**
     * Acts on the second group, whose taps reach onPrimary; the arrays exist only after the first
     * onMeasure, so call this after measuring.
     */
    public void setButtonEnabled(int index, boolean enabled) {
        secondaryButtons[index].setState(enabled ? Types.PanelState.ENABLED : Types.PanelState.DISABLED);
    }

    /**
     * Switches every key of the first group; it loops over the second array's length, which is the
     * same because both arrays are sized by buttonCount.
     */
    public void setPrimaryEnabled(boolean enabled) {
        for (int i = 0; i < secondaryButtons.length; ++i)
            primaryButtons[i].setState(enabled ? Types.PanelState.ENABLED : Types.PanelState.DISABLED);
    }

    @Override
    protected IntPoint onMeasure(DisplayConfig dc, GraphicsFactory2 canvas) {
        contentSize.copyFromScaled(buttonMinSize, dc);
        textSize = textSizeSpec.resolve(dc);
        gap = gapSpec.resolve(dc);
        // The gap is used below as every key's corner radius and is capped at a quarter of the
        // content height, e.g. a height of 40 allows at most 10.
        if (gap > contentSize.y / 4)
            gap = contentSize.y / 4;

        if (primaryButtons == null)
            createButtons(dc, canvas);

        // Cell sizes assume six cells in the row regardless of buttonCount; cellHeight is used as
        // the key's width and cellWidth as its height.
        int cellWidth = contentSize.y;
        int cellHeight = (int)(cellWidth * 1.25f);
        int cellGap = (int)(dc.density * 5);
        int totalGapWidth = cellGap * 6;

        // shrink the cells when the row is too wide, widen them when it fills less than 70%
        int fullSize = 6 * cellHeight + totalGapWidth;
        // Example at density 1 with content 300 by 40: cellWidth 40, cellHeight 50, cellGap 5,
        // fullSize 6*50+30 = 330 exceeds 300, so cellHeight becomes (300-30)/6 = 45 and cellWidth
        // 36. With content width 500, 330/500 = 0.66 is under 0.7, so cellHeight grows to 60 and
        // cellGap to 10.
        if (fullSize > contentSize.x) {
            cellHeight = (contentSize.x - totalGapWidth) / 6;
            cellWidth = (int)(cellHeight * 0.8f);
        } else if ((float)fullSize / contentSize.x < 0.7f) {
            cellHeight = (int)(cellWidth * 1.5f);
            cellGap *= 2;
        }

        ScalableInt buttonRadius = new ScalableInt(Math.round(dc.density * 1), 0);
        float fontSize = textSize;
        FloatRect measured = canvas.layoutText("123", 0, 3, null, fontSize, null);
        // The label gets 20% headroom over the measured digit height; if that exceeds 70% of the
        // key height, the font is shrunk so that the padded height fits.
        float labelHeight = measured.height() * 1.2f;
        float maxLabel = cellWidth * 0.7f;
        if (labelHeight > maxLabel) {
            fontSize = fitTextSize("123", maxLabel / 1.2f, canvas);
            labelHeight = maxLabel;
        }

        ScalableFloat labelSize = new ScalableFloat(fontSize, 0);
        ScalableFloat miniFont = new ScalableFloat(labelHeight, 0);
        IntPoint sizeAbsolute = new IntPoint(cellHeight, cellWidth);

        for (int i = 0; i < primaryButtons.length; ++i) {
            SkillButton btn = primaryButtons[i];
            btn.setStrokeWidthSpec(buttonRadius);
            btn.setButtonSize(sizeAbsolute);
            btn.setTextSizeSpec(labelSize);
            btn.setSubTextSizeSpec(miniFont);
            btn.setCornerRadiusSpec(new ScalableInt(gap, 0));
            // Attaching resolves the specs just set against dc, so it has to come after the
            // setters.
            btn.attach(dc, canvas);
        }
        for (int i = 0; i < secondaryButtons.length; ++i) {
            SkillButton btn = secondaryButtons[i];
            btn.setStrokeWidthSpec(buttonRadius);
            btn.setButtonSize(sizeAbsolute);
            btn.setTextSizeSpec(labelSize);
            btn.setSubTextSizeSpec(miniFont);
            btn.setCornerRadiusSpec(new ScalableInt(gap, 0));
            btn.attach(dc, canvas);
        }

        int gridX = 0;
        // Keys advance by width plus gap, and an extra cellGap separates the groups. With three
        // keys of width 45 and gap 5, the first group sits at 0, 50 and 100, the second at 155,
        // 205 and 255, and the final gridX of 305 minus the trailing gap gives a width of 300.
        for (int i = 0; i < primaryButtons.length; ++i) {
            super.placeChild(primaryButtons[i], gridX, 0);
            gridX += cellHeight + cellGap;
        }
        gridX += cellGap;
        for (int i = 0; i < secondaryButtons.length; ++i) {
            super.placeChild(secondaryButtons[i], gridX, 0);
            gridX += cellHeight + cellGap;
        }

        return new IntPoint(gridX - cellGap, cellWidth);
    }

    @Override
    protected void onDraw(Canvas3 canvas) {}

    private void createButtons(final DisplayConfig config, final GraphicsFactory2 canvas) {
        secondaryButtons = new SkillButton[buttonCount];
        primaryButtons = new SkillButton[buttonCount];

        // Each button's ref is its Integer index, unboxed here to tell the listener which key was
        // hit.
        SkillButton.Callback selectionCallback = new SkillButton.Callback() {
            @Override
            public void onSelected(Object ref) {
                int index = (Integer)ref;
                choiceListener.onSecondary(index);
            }
        };
        for (int i = 0; i < primaryButtons.length; ++i) {
            Indicator ind = new ArcIndicator(canvas);
            // Keys show '1', '2' and so on by offsetting from the character '1'; beyond nine keys
            // the characters run past '9'.
            SkillButton btn = new SkillButton(ind, (char)('1' + i), selectionCallback, new Integer(i));
            btn.setState(Types.PanelState.ENABLED);
            primaryButtons[i] = btn;
        }

        SkillButton.Callback altCallback = new SkillButton.Callback() {
            @Override
            public void onSelected(Object ref) {
                int index = (Integer)ref;
                choiceListener.onPrimary(index);
            }
        };
        for (int i = 0; i < secondaryButtons.length; ++i) {
            Indicator ind = new SolidIndicator(canvas);
            SkillButton btn = new SkillButton(ind, (char)('1' + i), altCallback, new Integer(i));
            btn.setState(Types.PanelState.DISABLED);
            secondaryButtons[i] = btn;
        }

        // Applies a palette that was set before the buttons existed, which updateColors skipped at
        // that time.
        updateColors();
    }

    private void updateColors() {
        // If either piece is missing there is nothing to colour yet; whichever of setPalette or
        // createButtons comes second applies the colours.
        if (palette == null || primaryButtons == null)
            return;
        for (int i = 0; i < secondaryButtons.length; ++i) {
            final SkillButton b = secondaryButtons[i];
            b.setStrokeColors(palette.getHeaderTextColors());
            b.setTextColors(palette.getHeaderColors());
            b.setFillColors(palette.getHeaderDividers());
        }
        for (int i = 0; i < primaryButtons.length; ++i) {
            final SkillButton b = primaryButtons[i];
            b.setStrokeColors(palette.getHeaderTextColors());
            b.setTextColors(palette.getHeaderColors());
            b.setFillColors(palette.getHeaderDividers());
        }
    }

    /**
     * Searches upward from size 5 in steps of 1 and returns the largest size whose measured height
     * stays within targetHeight; if size 5 is already too tall it still returns 5, and it stops at
     * 1000 if nothing overflows.
     */
    private float fitTextSize(String sample, float targetHeight, GraphicsFactory2 canvas) {
        final int minSize = 5;
        final int maxSize = 1000;
        FloatRect m = new FloatRect();
        int size = minSize;
        int lastFit = minSize;
        while (true) {
            canvas.layoutText(sample, 0, 1, null, size, m);
            if (m.height() > targetHeight)
                return lastFit;
            if (size + 1 > maxSize)
                return size;
            lastFit = size;
            ++size;
        }
    }
}
