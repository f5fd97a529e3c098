package app.radio;

import java.util.Collection;
import java.util.List;

/**
 * Provides an interface to store channel groups and query the result.
 * <p>
 * This includes the user favorites list.
 */
public interface ChannelCacheStore
{
	/**
	 * Returns a new list of the stored channels, or null if the group was never stored.
	 */
	public List<ChannelInfo> getChannels(String groupId);

	public void setChannels(String groupId, Collection<ChannelInfo> channels);

	/**
	 * Registers a listener notified when stored channels of a group were updated.
	 */
	public void addListener(ChangeListener channelUpdateListener);

}
