/*
 * Records the last three channels started by the player, newest first, each with the stream index
 * that was requested for it.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RecentChannels
{
	private LinkedList<RecentEntry> recent = new LinkedList<RecentEntry>();

	public void register()
	{
		StoppableWorker.Listener listener = new StoppableWorker.Listener()
		{
			@Override
			public void onIdle()
			{
			}

			@Override
			public void onStarting()
			{
				// Reads the station and the requested stream index from the player at the moment a
				// start is reported.
				ChannelInfo entry = RadioSvc.playerApi.getStation().source;
				int streamIndex = RadioSvc.playerApi.getRequestedStreamIndex();
				push(entry, streamIndex);
			}

			@Override
			public void onRunning()
			{
			}

			@Override
			public void onStopping()
			{
			}

			@Override
			public void onStreamError(String name, int progress)
			{
			}
		};

		RadioSvc.playerApi.addStateListener(listener);
	}

	public List<RecentEntry> getRecent()
	{
		// Returns the live list, not a copy.
		return recent;
	}

	private void push(ChannelInfo entry, int streamIndex)
	{
		removeExisting(entry.getId());

		recent.addFirst(new RecentEntry(entry, streamIndex));

		// Example: with [A,B,C], starting B gives [B,A,C]. Starting D then gives [D,B,A,C], which
		// is trimmed to [D,B,A].
		if (recent.size() > 3)
			recent.removeLast();
	}

	private void removeExisting(String channelId)
	{
		Iterator<RecentEntry> iterator = recent.iterator();

		while (iterator.hasNext())
		{
			RecentEntry entry = iterator.next();
			String entId = entry.getChannel().getId();

			if (entId.equals(channelId))
			{
				iterator.remove();
				break;
			}
		}
	}

}
