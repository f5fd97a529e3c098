package app.radio;

import java.util.HashMap;

/**
 * Holds the selected channel, favorite and record entries and caches the three entry lists fetched
 * from the platform. Each list is fetched again when its load timestamp is not newer than the
 * matching time field. So raising a time through selectChannel, setFavoriteTime or setRecordTime
 * forces the next getter to reload. Selections are stored as entry ids, and currentItemFor
 * resolves them back to entries. nameByKey remembers the chosen channel id for each channel key,
 * so selectChannel can bring it back.
 */
public class ChannelSelection implements Cloneable, TvTypes {
	private static final String TAG = ChannelSelection.class.getSimpleName();

	public TvTypes.ListType primaryType = TvTypes.ListType.CHN;
	public TvTypes.ListType secondaryType = TvTypes.ListType.CHN;
	private TvController.Platform platform;
	private String currentKey = "";
	private String recordName = "";
	private transient ChannelEntry recordItem = null;
	private String favoriteName = "";
	private transient ChannelEntry favoriteItem = null;
	private HashMap<String, String> nameByKey = new HashMap<String, String>();
	private transient String currentName = "";
	private transient ChannelEntry currentItem = null;
	private transient ChannelEntry[] channelItems;
	private transient ChannelEntry[] favoriteItems;
	private transient ChannelEntry[] recordItems;
	private long channelTime = 0;
	private transient long channelLoaded = 0;
	private long favoriteTime = 0;
	private transient long favoriteLoaded = 0;
	private long recordTime = 0;
	private transient long recordLoaded = 0;

	public ChannelSelection(TvController.Platform platform) {
		this.platform = platform;
	}

	public HashMap<String, String> copyNames() {
		return new HashMap<String, String>(nameByKey);
	}

	public void setNames(HashMap<String, String> names) {
		this.nameByKey = names;
	}

	/**
	 * Only the channel list records the chosen id in nameByKey, under the current key. A null item
	 * sets the name to empty.
	 */
	public void setCurrent(ListType listType, ChannelEntry item) {
		String name = "";
		if (item != null) name = item.id;

		if (listType == ListType.CHN) {
			currentName = name;
			currentItem = item;
			nameByKey.put(currentKey, name);
		}
		else if (listType == ListType.FAV) {
			favoriteName = name;
			favoriteItem = item;
		}
		else if (listType == ListType.REC) {
			recordName = name;
			recordItem = item;
		}
	}

	/**
	 * An empty current name is filled from the first channel entry, loading the list if needed.
	 * With no entries it stays empty.
	 */
	public String getCurrentName() {
		if (currentName.equals("")) {
			ChannelEntry[] items = getChannelItems();
			if (items.length >= 1) {
				currentName = items[0].id;
				currentItem = items[0];
			}
		}
		return currentName;
	}

	/**
	 * The raised time makes the cached favorites stale, so repairSelection fetches them again and
	 * moves favoriteName to the first entry if the old id is gone.
	 */
	public void setFavoriteTime(long time) {
		this.favoriteTime = time;
		repairSelection(ListType.FAV);
	}

	public void setRecordTime(long time) {
		this.recordTime = time;
		repairSelection(ListType.REC);
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String name) {
		this.recordName = name;
	}

	public String getFavoriteName() {
		return favoriteName;
	}

	public void setFavoriteName(String name) {
		this.favoriteName = name;
	}

	/**
	 * Setting channelTime to now makes getChannelItems see channelLoaded <= channelTime and fetch
	 * the list for the new key. The id remembered for the key, or empty, is then checked against
	 * that list.
	 */
	public void selectChannel(String key) {
		this.currentKey = key;
		this.channelTime = System.currentTimeMillis();
		String s = nameByKey.get(key);
		this.currentName = (s == null) ? "" : s;
		repairSelection(ListType.CHN);
	}

	public String getCurrentKey() {
		return currentKey;
	}

	/**
	 * The cached array is reused only when it was loaded strictly after channelTime, so equal
	 * millisecond timestamps also reload. Without a platform an empty array is returned and
	 * channelLoaded stays 0, so it is rebuilt on each call.
	 */
	public ChannelEntry[] getChannelItems() {
		if (channelItems == null || channelLoaded <= channelTime) {
			if (platform != null) {
				channelItems = platform.getChannelItems(currentKey);
				channelLoaded = System.currentTimeMillis();
			}
			else {
				channelItems = new ChannelEntry[0];
			}
		}
		return channelItems;
	}

	public ChannelEntry[] getFavoriteItems() {
		if (favoriteItems == null || favoriteLoaded <= favoriteTime) {
			if (platform != null) {
				favoriteItems = platform.getFavoriteItems();
				favoriteLoaded = System.currentTimeMillis();
			}
			else {
				favoriteItems = new ChannelEntry[0];
			}
		}
		return favoriteItems;
	}

	public ChannelEntry[] getRecordItems() {
		if (recordItems == null || recordLoaded <= recordTime) {
			if (platform != null) {
				recordItems = platform.getRecordItems();
				recordLoaded = System.currentTimeMillis();
			}
			else {
				recordItems = new ChannelEntry[0];
			}
		}
		return recordItems;
	}

	/**
	 * INFO, TEST and CHN all fall through to the channel name.
	 */
	public String nameFor(ListType type) {
		if (type == ListType.REC) return recordName;
		if (type == ListType.FAV) return favoriteName;
		return currentName;
	}

	/**
	 * Finds the selected entry in the chosen list and steps offset places with wrap-around. A
	 * one-entry list always gives that entry and an empty list gives null. If the name is not
	 * found, the first entry is used.
	 */
	public ChannelEntry offsetItem(ListType listType, int offset) {
		ChannelEntry e = null;
		// INFO is resolved to secondaryType; if that is INFO too, the channel list is used.
		if (listType == ListType.INFO) listType = secondaryType;

		String name;
		ChannelEntry[] items;
		if (listType == ListType.FAV) {
			name = favoriteName;
			items = getFavoriteItems();
		}
		else if (listType == ListType.REC) {
			name = recordName;
			items = getRecordItems();
		}
		else {
			name = currentName;
			items = getChannelItems();
		}

		if (items.length == 1) {
			e = items[0];
		}
		else if (items.length > 1) {
			if (items != null && items.length >= 1) {

				for (int i = 0; i < items.length; i++) {
					if (items[i].id.equals(name)) {
						int i2 = i + offset;
						// Forward wrap: index 4, offset 3, length 5 gives 7 % 5 = 2.
						if (i2 >= items.length) {
							i2 = i2 % items.length;
						} else if (i2 <= -1) {
							// Backward wrap: index 1, offset -3, length 5 gives i2 = -2, then (5 -
							// 2) % 5 = 3. The outer % handles exact multiples: -5 gives 5 - 0 = 5,
							// then 0.
							i2 = (items.length - (-i2 % items.length)) % items.length;
						}
						e = items[i2];
						break;
					}
				}

				if (e == null) e = items[0];
				return e;
			}
		}
		return e;
	}

	/**
	 * The cached item is looked up again when it is null or its id no longer matches the stored
	 * name. If it was null and no entry matches, the first entry is taken and the name set to it.
	 * INFO and TEST return null.
	 */
	public ChannelEntry currentItemFor(ListType type) {
		if (type == ListType.REC) {
			if (recordItem == null || !recordItem.id.equals(recordName)) {
				ChannelEntry[] items = getRecordItems();
				for (ChannelEntry ce : items) {
					if (ce.id.equals(recordName)) {
						recordItem = ce;
						break;
					}
				}
				if (recordItem == null  && items.length >= 1) {
					recordItem = items[0];
					recordName = recordItem.id;
				}
			}
			return recordItem;
		}
		else if (type == ListType.FAV) {
			if (favoriteItem == null || !favoriteItem.id.equals(favoriteName)) {
				ChannelEntry[] items = getFavoriteItems();
				for (ChannelEntry ce : items) {
					if (ce.id.equals(favoriteName)) {
						favoriteItem = ce;
						break;
					}
				}
				if (favoriteItem == null && items.length >= 1) {
					favoriteItem = items[0];
					favoriteName = favoriteItem.id;
				}
			}
			return favoriteItem;
		}
		else if (type == ListType.CHN) {
			if (currentItem == null || !currentItem.id.equals(currentName)) {
				ChannelEntry[] items = getChannelItems();
				for (ChannelEntry ce : items) {
					if (ce.id.equals(currentName)) {
						currentItem = ce;
						break;
					}
				}
				if (currentItem == null && items.length >= 1) {
					currentItem = items[0];
					currentName = currentItem.id;
				}
			}
			return currentItem;
		}
		else {
			return null;
		}
	}

	/**
	 * A shallow clone: the copy shares nameByKey, platform and the cached arrays until a field is
	 * reassigned on one of them.
	 */
	public ChannelSelection copy() {
		try {
			return (ChannelSelection) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Fetches the list, reloading it if its time was raised. If the stored name is not among the
	 * entries, resets it to the first entry's id, or to empty when there are none. Only the name
	 * changes; currentItemFor fixes the item later.
	 */
	private void repairSelection(ListType type) {
		if (type == ListType.REC) {
			boolean found = false;
			for (ChannelEntry ce : getRecordItems()) {
				if (ce.id.equals(recordName)) {
					found = true;
					break;
				}
			}
			if (!found) {
				ChannelEntry[] items = getRecordItems();
				if (items.length >= 1) {
					recordName = items[0].id;
				} else {
					recordName = "";
				}
			}
		}
		else if (type == ListType.FAV) {
			boolean found = false;
			for (ChannelEntry ce : getFavoriteItems()) {
				if (ce.id.equals(favoriteName)) {
					found = true;
					break;
				}
			}
			if (!found) {
				ChannelEntry[] items = getFavoriteItems();
				if (items.length >= 1) {
					favoriteName = items[0].id;
				} else {
					favoriteName = "";
				}
			}
		}
		else {
			boolean found = false;
			for (ChannelEntry ce : getChannelItems()) {
				if (ce.id.equals(currentName)) {
					found = true;
					break;
				}
			}
			if (!found) {
				ChannelEntry[] items = getChannelItems();
				if (items.length >= 1) {
					currentName = items[0].id;
				} else {
					currentName = "";
				}
			}
		}
	}
}
