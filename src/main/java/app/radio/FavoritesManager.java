/*
 * Keeps favorite channels as an ordered list that is loaded from the channel store, written back
 * to it whole under one fixed key, and shown through a read-only observable view. Each change
 * happens under a lock, after which the list is saved and the view is told about the change.
 * Change events from the store can also refresh the view.
 */
package app.radio;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FavoritesManager implements FavoritesStore
{
	private static final String tag = FavoritesManager.class.getSimpleName();

	private ChannelCacheStore store;
	private Storage storage;

	private Object lock = new Object();
	private ObservableList<ChannelInfo> favoritesView;
	/**
	 * Backs favoritesView through an unmodifiable wrapper, so edits made here show in the view
	 * without any copying.
	 */
	List<ChannelInfo> favorites;

	public FavoritesManager(Storage storage, ChannelCacheStore store)
	{
		this.store = store;
		this.storage = storage;

		try
		{
			loadFavorites();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// start listening for updates
		store.addListener(new ChannelChangeListener());
	}

	@Override
	public void moveFavorite(int fromPosition, int toPosition)
	{
		synchronized (lock)
		{
			int s = favorites.size();

			// Out-of-range positions are ignored, with no save and no notification. Example:
			// moving 0 to 2 in [A,B,C] removes A to give [B,C], then inserts it at 2 to give
			// [B,C,A].
			if (fromPosition < 0 || toPosition < 0 || fromPosition >= s || toPosition >= s)
				return;

			ChannelInfo entry = favorites.get(fromPosition);
			favorites.remove(fromPosition);
			favorites.add(toPosition, entry);
		}

		saveFavorites();
		favoritesView.notifyChanged();
	}

	public boolean addFavorite(ChannelInfo channel)
	{
		String channelId = channel.getId();
		int position;

		synchronized (lock)
		{
			// Duplicates are detected by id, not by object, and a duplicate leaves the list
			// unsaved.
			if (isFavorite(channelId))
				return false;
			else
				favorites.add(channel);
			position = favorites.size() - 1;
		}

		saveFavorites();
		// The view gets the item at the end, where the list appended it.
		favoritesView.insertItem(channel, position);

		return true;
	}

	public boolean removeFavorite(String channelId)
	{
		boolean found;

		synchronized (lock)
		{
			Iterator<ChannelInfo> iterator = favorites.iterator();
			// pos tracks the index of the removed entry so the view can drop the same slot. Only
			// the first match is removed.
			int pos = 0;
			found = false;

			while (iterator.hasNext())
			{
				ChannelInfo channel = iterator.next();

				if (channel.getId().equals(channelId))
				{
					iterator.remove();
					favoritesView.removeItem(channel, pos);
					found = true;
					break;
				}

				pos++;
			}
		}

		if (found)
			saveFavorites();

		return found;
	}

	@Override
	public boolean toggleFavorite(ChannelInfo channel)
	{
		synchronized (lock)
		{
			// The check and the add or remove run in one hold of the lock. The nested synchronized
			// calls re-enter the same monitor.
			boolean containsId = isFavorite(channel.getId());

			if (containsId)
				removeFavorite(channel.getId());
			else
				addFavorite(channel);

			return !containsId;
		}
	}

	@Override
	public boolean isFavorite(String id)
	{
		synchronized (lock)
		{
			Iterator<ChannelInfo> iterator = favorites.iterator();

			while (iterator.hasNext())
			{
				ChannelInfo entry = iterator.next();

				if (entry.getId().equals(id))
					return true;
			}
		}

		return false;
	}

	@Override
	public Observable<ChannelInfo> getFavoritesView()
	{
		return favoritesView;
	}

	private void loadFavorites()
	{
		favorites = store.getChannels("favMgr3202");

		// With nothing stored under the key, an empty list is used.
		if (favorites == null)
			favorites = new LinkedList<ChannelInfo>();

		favoritesView = new ObservableList<ChannelInfo>(Collections.unmodifiableList(favorites));
	}

	private void saveFavorites()
	{
		store.setChannels("favMgr3202", favorites);
	}

	class ChannelChangeListener implements ChangeListener
	{
		@Override
		public void onChanged(String groupId, String version)
		{
			boolean found = false;

			for (ChannelInfo entry : favorites)
			{
				String id = entry.getId();

				// Matches on the plain id prefix. One matching favorite is enough to refresh the
				// whole view once.
				if (id.startsWith(groupId))
				{
					found = true;
					break;
				}
			}

			if (found)
			{
				favoritesView.notifyChanged();
			}
		}
	}

}
