/*
 * Read-only contract for a native ad request's targeting data; birthday, gender and test mode are
 * deprecated.
 */
package app.radio;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface NativeAdInfo {
    @Deprecated
    Date getBirthday();

    @Deprecated
    int getGender();

    Set<String> getKeywords();

    Location getLocation();

    boolean isDesignedForFamilies();

    @Deprecated
    boolean isTestMode();

    int getTagForChildDirected();
}
