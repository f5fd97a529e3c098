/*
 * Declares getters and setters for one ad's configuration state, from session and ad unit to
 * trackers, events and errors. The pairs are uneven: setAdId has no matching getter, while many
 * getters, such as getAdFormat or getPlacementId, have no setter in this interface.
 */
package app.radio;

import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

public interface AdConfiguration {

    public abstract AdSession getSession();

    public abstract void setAdId(String s);

    /**
     * A TreeMap keeps the trackers sorted by ascending Integer key, so iterating over getTrackers
     * follows key order.
     */
    public abstract void setTrackers(TreeMap<Integer, TrackerEntry> treemap);

    public abstract void setConfig(AdConfig config);

    public abstract void setSession(AdSession session);

    public abstract void setAdUnit(AdUnit adUnit);

    public abstract void setEnabled(boolean flag);

    public abstract String getTitle();

    public abstract void setTitle(String s);

    public abstract String getUrl();

    public abstract void setUrl(String s);

    public abstract boolean isEnabled();

    public abstract AdUnit getAdUnit();

    public abstract AdFormat getAdFormat();

    public abstract String getPlacementId();

    public abstract String getAppId();

    public abstract List<String> getKeywords();

    public abstract String getDescription();

    public abstract AdConfig getConfig();

    public abstract String getVersion();

    public abstract AdTracker getTracker();

    public abstract String getLabel();

    public abstract TreeMap<Integer, TrackerEntry> getTrackers();

    public abstract List<EventEntry> getEvents();

    public abstract Vector<String> getErrors();
}
