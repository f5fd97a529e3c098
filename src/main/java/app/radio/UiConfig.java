package app.radio;

import android.util.DisplayMetrics;

/**
 * Text sizes and colours of the control bar and the pages, and the screen classes that pick the
 * compact or wide control bar.
 */
public class UiConfig {
    public static float textSize = 16f;
    public static float compactTextSize = 14f;
    public static int backgroundColor = 0xFF181818;
    public static int primaryTextColor = 0xFFE0E0E0;
    public static int secondaryTextColor = 0xFF999999;
    public static int alertTextColor = 0xFFC86464;

    private static float smallestSideDp(DisplayMetrics dm) {
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
    }

    /** Screens whose smaller side is under 360 dp. */
    public static boolean useCompactLayout(DisplayMetrics dm) {
        return smallestSideDp(dm) < 360f;
    }

    /** Screens whose smaller side is 600 dp or more. */
    public static boolean useWideLayout(DisplayMetrics dm) {
        return smallestSideDp(dm) >= 600f;
    }
}
