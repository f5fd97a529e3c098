package app.radio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the channel lists stored per group, such as the user's favorites, together with the version of each channel
 * group, and saves them in the cache directory. Uses linked hashmaps to keep insertion order.
 * <p/>
 * The version of each channel group is kept in <b>grp_ver</b>, the stored channel lists in <b>user_data</b>. When a
 * group gets a newer version, stored channels of that group with an older version are replaced with the group's
 * current entries.
 */
public class ChannelCacheManager implements ChannelCacheStore
{
	private static final String tag = ChannelCacheManager.class.getSimpleName();

	private Set<ChangeListener> listeners = Collections.synchronizedSet(new LinkedHashSet<ChangeListener>());

	private Object lock = new Object();

	private Object saveLock = new Object();

	private Storage storage;
	private ChannelSource channelSource;
	private ValueSource eventBus;

	private Map<String, String> groupVersions = new HashMap<String, String>();

	private Map<String, Map<String, ChannelInfo>> userData = new HashMap<String, Map<String, ChannelInfo>>();

	/**
	 * Loads the stored data, falling back to the older file format, and checks every known group for a newer version.
	 */
	public ChannelCacheManager(Storage storage, ChannelSource channelSource, ValueSource eventBus)
	{
		this.storage = storage;
		this.channelSource = channelSource;
		this.eventBus = eventBus;

		try
		{
			readData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			readLegacyData();
		}

		// Every version loaded from disk is checked against the channel source here, so building
		// this object can be as slow as one version lookup per cached group.
		for (String groupId : groupVersions.keySet())
		{
			// pick up newer group versions for the cached groups
			checkAndUpdate(groupId, false);
		}

		// listen for group version updates
		eventBus.addListener(new UpdateListener());

	}

	@Override
	public List<ChannelInfo> getChannels(String groupId)
	{
		synchronized (lock)
		{
			Map<String, ChannelInfo> data = userData.get(groupId);

			if (data != null)
				return new ArrayList<ChannelInfo>(data.values());
			else
				return null;
		}
	}

	/**
	 * Replaces the channels stored for a group and saves them in the background.
	 */
	@Override
	public void setChannels(String groupId, Collection<ChannelInfo> channels)
	{
		synchronized (lock)
		{
			Map<String, ChannelInfo> data = userData.get(groupId);

			if (data == null)
			{
				data = new LinkedHashMap<String, ChannelInfo>();
				userData.put(groupId, data);
			}

			// The existing map is reused and cleared, so the group keeps its place in userData. A
			// duplicate id keeps its first position but holds the last channel given.
			data.clear();

			for (ChannelInfo channel : channels)
			{
				data.put(channel.getId(), channel);
				updateGroupVersion(channel);
			}
		}

		saveAsync();
	}

	/**
	 * Registers a listener notified when stored channels of a group were updated.
	 */
	@Override
	public void addListener(ChangeListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Ids of the form "ab-x" give the key "ab". The id needs at least four characters with a dash
	 * at index 2; any other shape gives null.
	 */
	private String extractGroupKey(String channelId)
	{
		if (channelId.length() > 3 && channelId.charAt(2) == '-')
			return channelId.substring(0, 2);
		else
			return null;
	}

	private void updateGroupVersion(ChannelInfo channel)
	{
		String groupId = extractGroupKey(channel.getId());
		if (groupId == null)
			return;

		String driveVersion = channel.getDriveVersion();
		if (TextUtils2.isNullOrEmpty(driveVersion))
			return;

		String current = groupVersions.get(groupId);
		// Keeps the smallest version seen for a key, so after loading, the group is at least as
		// old as its oldest channel and an update check will refresh that channel.
		if (current == null || driveVersion.compareTo(current) < 0)
			groupVersions.put(groupId, driveVersion);
	}

	private void readLegacyData()
	{
		Logger2.logMessage(tag, "doDataRead_old");

		// The legacy file stores only channel lists, so group versions are rebuilt from the
		// channels themselves.
		File dir = storage.getCacheFile("chnCacheMgr");
		File channelCache = new File(dir, "chnCache3202.dat");

		if (!channelCache.exists())
			return;

		try
		{
			XorInputStream2 in = new XorInputStream2(new FileInputStream(channelCache), "chnCacheMgr");

			MapNode root = (MapNode) NodeUtils.parse(in);

			for (String groupId: root.keys())
			{
				Map<String, ChannelInfo> subs = new LinkedHashMap<String, ChannelInfo>();
				userData.put(groupId, subs);

				ArrayNode channels = root.getArray(groupId);

				for (int i = 0; i < channels.size(); i++)
				{
					MapNode map = (MapNode) channels.getNode(i);
					Channel channel = new Channel();
					channel.load(map);

					subs.put(channel.getId(), channel);

					updateGroupVersion(channel);
				}
			}

			FileUtil.closeQuietly(in);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void readData() throws IOException, JsonException2
	{
		File dir = storage.getCacheFile("chnCacheMgr");
		File channelCache = new File(dir, "chnCache3225.dat");

		// Throwing here sends the constructor to the legacy reader.
		if (!channelCache.exists())
			throw new FileNotFoundException("");

		XorInputStream2 in = new XorInputStream2(new FileInputStream(channelCache), "chnCacheMgr");

		MapNode root = (MapNode) NodeUtils.parse(in);

		MapNode grpVerMap = root.getMap("grp_ver");
		MapNode userDataMap = root.getMap("user_data");

		if (grpVerMap != null)
		{
			for (String groupId: grpVerMap.keys())
			{
				String dv = grpVerMap.getString(groupId);
				groupVersions.put(groupId, dv);
			}
		}

		if (userDataMap != null)
		{
			for (String groupId: userDataMap.keys())
			{
				Map<String, ChannelInfo> subs = new LinkedHashMap<String, ChannelInfo>();
				userData.put(groupId, subs);

				ArrayNode channels = userDataMap.getArray(groupId);

				for (int i = 0; i < channels.size(); i++)
				{
					MapNode map = (MapNode) channels.getNode(i);
					Channel channel = new Channel();
					channel.load(map);

					subs.put(channel.getId(), channel);
				}
			}
		}

		// Drops versions for groups that no stored channel belongs to. Channel ids with no group
		// key look up null and add nothing.
		pruneGroupVersions();

		// The stream is closed only on success; if parsing throws, it stays open.
		FileUtil.closeQuietly(in);
	}

	private void pruneGroupVersions()
	{
		// get rid of entries in groupVersions not represented by user data
		Map<String, String> newGroupVersions = new HashMap<String, String>();
		for (String groupId : userData.keySet())
		{
			Map<String, ChannelInfo> map = userData.get(groupId);

			for (ChannelInfo ent : map.values())
			{
				String groupKey = extractGroupKey(ent.getId());
				String value = groupVersions.get(groupKey);

				if (value != null)
					newGroupVersions.put(groupKey, value);
			}
		}

		groupVersions = newGroupVersions;
	}

	private void writeData(Map<String, String> groupVersions, Map<String, Map<String, ChannelInfo>> userData) throws JsonException2
	{
		MapNode mgrNode = new MapNode();

		MapNode groupMap = new MapNode();

		for (String groupId : groupVersions.keySet())
		{
			String groupVer = groupVersions.get(groupId);
			groupMap.setObject(groupId, (Object) groupVer);
		}

		mgrNode.setNode("grp_ver", groupMap);

		MapNode userMap = new MapNode();

		for (String groupId : userData.keySet())
		{
			Map<String, ChannelInfo> groupData = userData.get(groupId);
			userMap.setObject(groupId, (Object) new ArrayList<ChannelInfo>(groupData.values()));
		}

		mgrNode.setNode("user_data", userMap);

		File cacheDir = storage.getCacheFile("chnCacheMgr");
		File channelCache = new File(cacheDir, "chnCache3225.dat");

		try
		{
			XorOutputStream o = new XorOutputStream(new FileOutputStream(channelCache), "chnCacheMgr");

			PrintStream out = new PrintStream(o);

			// -100 is passed to printIndented unchanged. What it means depends on MapNode.
			mgrNode.printIndented(out, -100);

			FileUtil.closeQuietly(out);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void saveAsync()
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Map<String, String> groupVersionsCopy;
					Map<String, Map<String, ChannelInfo>> userDataCopy;

					// Copies are taken under the lock so the write runs without it. The inner
					// channel maps are copied too, so later changes do not affect this write.
					synchronized (saveLock)
					{
						synchronized (lock)
						{
							groupVersionsCopy = new HashMap<String, String>(groupVersions);
							userDataCopy = new HashMap<String, Map<String, ChannelInfo>>();
							for (Map.Entry<String, Map<String, ChannelInfo>> group : userData.entrySet())
								userDataCopy.put(group.getKey(), new LinkedHashMap<String, ChannelInfo>(group.getValue()));
						}

						writeData(groupVersionsCopy, userDataCopy);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};

		// Every save starts a new thread. Saves run one at a time, and the last copy taken is
		// written last.
		new Thread(r).start();
	}

	private void notifyChanged(String groupId, String groupValue)
	{
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners))
		{
			listener.onChanged(groupId, groupValue);
		}
	}

	/**
	 * Runs only when the source reports a newer version than the one stored for the group. Each
	 * stored channel whose id starts with the group id and a dash, and whose own version is older,
	 * is replaced by the group's current entry. The group itself is fetched at most once per call.
	 */
	private void checkAndUpdate(String groupId, boolean notify)
	{
		long start = System.currentTimeMillis();

		String newVersion = channelSource.getLatestVersion(groupId);

		// A null from the source means the lookup failed, so nothing is changed and nothing is
		// saved.
		if (newVersion == null) // check failed
			return;

		boolean save = false;
		GuideInfo guide = null;
		ChannelInfo entry;

		synchronized (lock)
		{
			String oldVersion = groupVersions.get(groupId);

			// unknown group or already up-to-date
			if (oldVersion == null )
			{
				return;
			}
			else if (oldVersion.compareTo(newVersion) >= 0)
				return;

			// update group version
			groupVersions.put(groupId, newVersion);

			// go through groups
			for (Map<String, ChannelInfo> items : userData.values())
			{
				// go through channels in group
				for (String key : items.keySet())
				{
					if (!key.startsWith(groupId + "-"))
						continue;

					ChannelInfo userChannel = items.get(key);
					String dv1 = userChannel.getDriveVersion();

					if (TextUtils2.isNullOrEmpty(dv1))
						continue;

					if (newVersion.compareTo(dv1) > 0)
					{
						if (guide == null)
						{
							// This fetch runs while the lock is held, so readers and writers of
							// this cache wait for it to finish.
							guide = channelSource.fetchChannelGroup(groupId);
						}

						// If the fetch fails, every remaining channel of this group is skipped.
						// Guide stays null, so the fetch is tried again for each of those
						// channels.
						if (guide == null)
							continue;
						else
							entry = guide.getChannels().get(key);

						if (entry == null)
							continue;

						// This replaces the value of an existing key while iterating, which does
						// not alter the map's structure. Insertion order is kept.
						items.put(key, entry);
						save = true; // data has been changed
					}
				}
			}

		}

		if (save)
		{
			saveAsync();

			// Listeners are called only on the event-driven path. The constructor passes false
			// because no listener can be registered yet.
			if (notify)
				notifyChanged(groupId, newVersion);
		}

		long end = System.currentTimeMillis();
		Logger2.debug(tag, "doCheckAndUpdate milis 2=" + (end - start));
	}

	class UpdateListener implements StringListener
	{
		@Override
		public void onChanged(String key, String value)
		{
			try
			{
				checkAndUpdate(key, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
