/*
 * Converts milliseconds to whole seconds, truncating and passing -1 through: 2500 gives 2.
 */
package app.radio;

import java.util.regex.Pattern;

public final class TimeUtils {

    private static Pattern pattern;

    public static int toSeconds(int i) {
        return i == -1 ? -1 : i / 1000;
    }

}
