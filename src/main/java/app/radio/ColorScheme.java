/*
 * Holds a named color theme: five primary ARGB colors passed to the constructor, plus many derived
 * colors and color arrays computed once by deriveColors and handed out by the getters. Derivation
 * mixes background toward foreground with blend at fixed ratios and picks the bar colors by
 * comparing brightness values. Some arrays are reused under several names. The static helpers work
 * on packed 0xAARRGGBB ints, one byte per channel.
 */
package app.radio;

import android.graphics.Color;

public class ColorScheme
{
    private static final String LOG_TAG = ColorScheme.class.getSimpleName();

    private String      name = "NA";

    // primary colors.
    private int         background, foreground, accent, highlight, extra;

    // derived colors.
    private int         dimText, faintText;

    /**
     * Bar colors are chosen in deriveColors from the brightness of statusColor, not taken from a
     * constructor argument.
     */
    private int         barColor, barAccent;
    private int[]       toolbarColors, toolbarTextColors;
    private int[]       panelColors, panelTextColors;
    private int[]       buttonColors, buttonPressedColors, buttonTextColors;
    private int[]       listColors, listTextColors;
    private int         statusColor;
    private int[]       headerColors, headerDividers, headerTextColors;
    private int[]       tabColors, tabBorders, tabTextColors;
    private int[]       chipColors, chipBorders, chipTextColors, chipHighlights;
    private int         dimBase, shadowColor;
    // icon tint states.
    private int[]       iconColors, iconHighlights;
    private int[]       tabIndicators;
    private int[]       tabIconColors;
    private int[]       selectionColors, selectionBorders;
    private int[]       sliderColors, sliderTrackColors, sliderThumbColors;

    /**
     * Every derived field is filled from the five arguments during construction and nothing in the
     * class recomputes them, so the scheme is fixed once built.
     */
    public ColorScheme(String name,
            int background, int foreground, int accent, int highlight, int extra)
    {
        this.name = name;
        this.background     = background;
        this.foreground     = foreground;
        this.accent         = accent;
        this.highlight      = highlight;
        this.extra          = extra;

        deriveColors();
    }

    /**
     * Default scheme with a black background and white foreground, and red, green and cyan for
     * accent, highlight and extra.
     */
    public ColorScheme()
    {
        this(
                "def",
                Color.BLACK,
                Color.WHITE,
                Color.RED,
                Color.GREEN,
                Color.CYAN);
    }

    @Override
    public String toString() {

        return name + " " + super.toString();
    }

    /**
     * Ratios are fractions of the way from the first color to the second, so blend(background,
     * foreground, 0.1f) stays close to the background. darkHighlight is reused as a scratch value
     * for several unrelated results.
     */
    private void deriveColors()
    {
        int darkHighlight;
        int midColor;

        // color down the background.
        midColor = ColorScheme.blend(background, foreground, 0.5f);
        dimText = ColorScheme.blend(background, foreground, 0.1f);
        faintText = ColorScheme.blend(background, foreground, 0.3f);
        darkHighlight = ColorScheme.blend(background, foreground, 0.2f);
        // Header arrays have three entries; toolbar, panel, button and list arrays have four; tab,
        // chip and icon arrays have two. Code reading them must stay within these lengths.
        headerColors        = new int[] { darkHighlight, midColor, highlight };
        headerDividers      = new int[] { dimText, dimText, dimText };
        headerTextColors    = new int[] { darkHighlight, midColor, midColor };

        // toolbar active tabs change color.
        darkHighlight       = ColorScheme.blend(background, foreground, 0.12f);
        toolbarColors       = new int[] { background, darkHighlight, darkHighlight, darkHighlight };
        toolbarTextColors   = new int[] { foreground, foreground, foreground, foreground };

        // The arguments are swapped here, so this mix lies 35 percent of the way from the
        // foreground back toward the background.
        darkHighlight = ColorScheme.blend(foreground, background, 0.35f);
        panelColors
                        =    new int[] { darkHighlight, darkHighlight, darkHighlight, darkHighlight };
        panelTextColors
                        =    new int[] { darkHighlight, darkHighlight, darkHighlight, darkHighlight };

        // Button.
        buttonColors = new int[] {
                toolbarColors[0], ColorScheme.blend(background, foreground, 0.05f), accent, highlight};
        // Pressed and text colors use stronger mixes of 0.3 and 0.25 than the 0.05 resting button
        // entry.
        darkHighlight = ColorScheme.blend(background, foreground, 0.3f);
        buttonPressedColors = new int[] { darkHighlight, darkHighlight, darkHighlight, darkHighlight };
        darkHighlight = ColorScheme.blend(background, foreground, 0.25f);
        buttonTextColors = new int[] { darkHighlight, darkHighlight, darkHighlight, darkHighlight};

        // list entries.
        listColors = new int[] { foreground, foreground, foreground, foreground };
        listTextColors
                      = new int[] { midColor, midColor, midColor, midColor };

        // status bar.
        statusColor = extra;

        // get brightest and darkest colors.
        int         bright, dark;
        float       fbrite, falt, fact;

        // With the default colors, statusColor is cyan with brightness (0+255+255)/765 = 0.67,
        // black gives 0 and white gives 1. So bright is white and dark is black, barColor becomes
        // black, and barAccent is blend(black, white, 0.2f) = 0xFF333333.
        fbrite = brightness(statusColor);
        falt = brightness(background);
        fact = brightness(foreground);
        bright = (fact > falt) ? foreground : background;
        // When both brightness values are equal, bright takes background and dark takes
        // foreground.
        dark = (falt < fact) ? background : foreground;

        if( fbrite > 0.5f) {
            // bright background flips the orientation.
            barColor = dark;        // normal dark background.
            barAccent = ColorScheme.blend(dark, bright, 0.2f);
        } else {
            barColor = bright;      // normal bright foreground.
            barAccent = ColorScheme.blend(bright, dark, 0.2f);
        }

        // tab panel.
        tabBorders = new int[] { ColorScheme.blend(dimText, foreground, 0.4f), highlight};
        tabTextColors
                        = new int[] { ColorScheme.blend(dimText, foreground, 0.4f), accent};
        tabColors       = new int[] { ColorScheme.withAlpha(midColor, 136), ColorScheme.withAlpha(midColor, 136) };
        tabIndicators = new int[] { ColorScheme.blend(dimText, foreground, 0.1f), ColorScheme.blend(dimText, foreground, 0.2f) };
        tabIconColors = new int[] { ColorScheme.blend(dimText, foreground, 0.3f), highlight};

        // base colors.
        dimBase = dimText;
        // Alpha 34 of 255 gives a faint accent-tinted shadow, since withAlpha drops the accent's
        // own alpha.
        shadowColor = ColorScheme.withAlpha(accent, 34);
        chipColors      = new int[] { ColorScheme.blend(dimText, foreground, 0.4f), accent};
        // These fields share array instances with the tab arrays rather than holding copies. The
        // getters return the stored arrays, so writing into one returned array changes every name
        // that refers to it.
        chipBorders        = tabBorders;
        chipTextColors
                        = tabTextColors;
        chipHighlights  = tabColors;
        iconColors      = tabIndicators;
        iconHighlights  = tabIconColors;
        // Selection and slider arrays mix from dimBase, which equals dimText, toward the
        // foreground.
        selectionColors = new int[] { ColorScheme.blend(dimBase, foreground, 0.3f), ColorScheme.blend(dimBase, foreground, 0.6f), highlight };
        selectionBorders
                        = new int[] { dimBase, dimBase, ColorScheme.blend(dimBase, foreground, 0.15f) };
        sliderColors    = new int[] { ColorScheme.blend(dimBase, foreground, 0.1f), ColorScheme.blend(dimBase, foreground, 0.3f), ColorScheme.blend(dimBase, foreground, 0.6f) };
        sliderTrackColors
                        = new int[] { ColorScheme.blend(dimBase, foreground, 0.1f), ColorScheme.blend(dimBase, foreground, 0.2f), ColorScheme.blend(dimBase, foreground, 0.2f) };
        sliderThumbColors
                        = new int[] { ColorScheme.blend(dimBase, foreground, 0.2f), accent, highlight };
    }

    public int getForeground() {
        return foreground;
    }

    public int getBackground() {
        return background;
    }

    public int getAccent() {
        return accent;
    }

    public int getHighlight() {
        return highlight;
    }

    public int getDimText() {
        return dimText;
    }
    public int getFaintText() {
        return faintText;
    }

    public int[] getToolbarColors() {
        return toolbarColors;
    }

    public int[] getToolbarTextColors() {
        return toolbarTextColors;
    }

    public int[] getPanelColors() {
        return panelColors;
    }

    public int[] getPanelTextColors() {
        return panelTextColors;
    }

    public int[] getButtonColors() {
        return buttonColors;
    }

    public int[] getButtonPressedColors() {
        return buttonPressedColors;
    }

    public int[] getButtonTextColors() {
        return buttonTextColors;
    }

    public int[] getListColors() {
        return listColors;
    }

    public int[] getListTextColors() {
        return listTextColors;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public int getBarColor() {
        return barColor;
    }

    public int getBarAccent() {
        return barAccent;
    }

    public int[] getHeaderColors() {
        return headerColors;
    }

    public int[] getHeaderDividers() {
        return headerDividers;
    }

    public int[] getHeaderTextColors() {
        return headerTextColors;
    }

    public int[] getTabColors() {
        return tabColors;
    }

    public int[] getTabBorders() {
        return tabBorders;
    }

    public int[] getTabTextColors() {
        return tabIndicators;
    }

    public int[] getTabIndicators() {
        return tabIconColors;
    }

    public int getDimBase() {
        return dimBase;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int[] getChipColors() {
        return chipColors;
    }

    public int[] getChipBorders() {
        return chipBorders;
    }

    public int[] getIconColors() {
        return iconColors;
    }

    public int[] getIconHighlights() {
        return iconHighlights;
    }



    public int[] getChipTextColors() {
        return chipTextColors;
    }

    public int[] getChipHighlights() {
        return chipHighlights;
    }

    public int[] getSelectionColors() {
        return selectionColors;
    }

    public int[] getSelectionBorders() {
        return selectionBorders;
    }

    public int[] getSliderColors() {
        return sliderColors;
    }

    public int[] getSliderTrackColors() {
        return sliderTrackColors;
    }


    // Utils

    // Opacity.
    public static int withAlpha(int color, int alpha)
    {
        // Replaces the top byte with alpha and keeps the low 24 bits; only the low eight bits of
        // alpha survive the shift. For example, withAlpha(color, 136) sets the top byte to 0x88.
        return (alpha << 24) + (color & 0xFFFFFF);
    }

    /**
     * Linear mix of all four channels, alpha included. Each byte moves ratio of the way from c1 to
     * c2, with ratio clamped to 0..1 and the step truncated toward zero. For example,
     * blend(0xFF000000, 0xFFFFFFFF, 0.5f) gives 0xFF7F7F7F.
     */
    public static int blend(int c1, int c2, float ratio)
    {
        if ( ratio > 1f ) ratio = 1f;
        else if ( ratio < 0f ) ratio = 0f;
        // The unsigned shift keeps the alpha byte in 0..255 even when the top bit is set, as it is
        // for any opaque color.
        int[] p1 = { c1 >>> 24 , c1 >>> 16 & 0xFF, c1 >>> 8 & 0xFF, c1 & 0xFF};
        int[] p2 = { c2 >>> 24 , c2 >>> 16 & 0xFF, c2 >>> 8 & 0xFF , c2 & 0xFF};

        int[] dest = new int[p1.length];

        for (int ii = 0; ii < p1.length; ii++) {
            dest[ii] = p1[ii] + (int)((p2[ii] - p1[ii]) * ratio);
        }

        // Each result byte lies between two byte values and so stays within 0..255, which keeps
        // the shifted parts from overlapping.
        return (dest[0] << 24) + (dest[1] << 16) + (dest[2] << 8) + dest[3];
    }

    // keep rgb components same, move the alpha toward the given alpha value.
    public static int blendAlpha(int c1, int alpha, float ratio)
    {
        if ( ratio > 1f ) ratio = 1f;
        else if ( ratio < 0f ) ratio = 0f;

        int a1 = c1 >>> 24;
        int a2 = alpha;

        // Moves only the alpha byte. For example, alpha 255 with target 0 and ratio 0.5f gives 255
        // + (int)(-127.5) = 128.
        return (c1 & 0x00FFFFFF) | (((a1 + (int)((a2 - a1) * ratio)) << 24));
    }

    // average of the rgb components, from 0 to 1.
    public float brightness(int c1)
    {
        // Divides the channel sum by 765, so white gives 1.0 and black 0.0. Alpha is ignored, and
        // the method reads no instance state even though it is not static.
        return ((c1 & 0xFF) + (c1 >> 8 & 0xFF) + (c1 >> 16 & 0xFF)) / (float) (3 * 0xFF);
    }

}
