/*
 * Holds the settings for one ad request: date, gender, keyword set, test flag and location. Each
 * is kept in a final field set once by the constructor, and the keyword set reference is stored as
 * given.
 */
package app.radio;

import android.location.Location;

import java.util.Date;
import java.util.Set;

@Deprecated
public class AdRequestInfo2 {
    private final Date date;
    private final AdRequestInfo.Gender gender;
    private final Set<String> keywords;
    private final boolean testMode;
    private final Location location;

    public AdRequestInfo2(Date date, AdRequestInfo.Gender gender, Set<String> keywords, boolean testMode, Location location) {
        this.date = date;
        this.gender = gender;
        this.keywords = keywords;
        this.testMode = testMode;
        this.location = location;
    }
}
