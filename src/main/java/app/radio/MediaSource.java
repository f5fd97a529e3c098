package app.radio;

import java.util.List;

/**
 * A list of stations plus label lookups.
 */
public interface MediaSource {

	List<Station> getItems();

	int getCount();

	void setListener(MediaCallback metaCallback);

	void removeListener(MediaCallback metaCallback);

	boolean hasBookmark(String id);

	boolean isEnabled();

	ChannelItem getPrimary();

	boolean isActive();

	ChannelItem getSecondary();

	String getTitle();

	long getTimestamp();

	String getUrl();

	String resolveName(String id);

	String getCurrentName();

	/**
	 * Formats a label for a station at a time offset in seconds.
	 */
	String formatLabel(Station station, long seconds, int style, boolean deduct);
	
	String getLabelAt(Station station, long seconds);

	String getSubtitle();
	String getLabel(Station item);
	String getLabelWith(Station item, String channelId);

}
