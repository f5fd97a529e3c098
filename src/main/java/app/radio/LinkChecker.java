/*
 * Checks that each station's logo URL can be fetched, using LinkStore for the batch dialog, the
 * per-country linkCheck file and all dialogs. startCheck lets the user pick a range. runCheckAsync
 * then holds RadioSvc.syncLock on a new thread while checkRange loads the file, prunes it to the
 * current stations, fetches each logo in the range, records the run timestamp and saves.
 * checkCountry only rereads the file and lists the entries that missed the latest run.
 */
package app.radio;

import android.content.Context;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LinkChecker {

	private static final String TAG = LinkChecker.class.getSimpleName();
	/**
	 * Holds the URLs this instance fetched successfully; a repeated URL passes without a new
	 * fetch, while a failed URL is tried again each time.
	 */
	private HashSet<String> visited = new HashSet<>();

	public void startCheck(Context context, final String ctyCode) {
		LinkStore.showBatchDialog(context, ctyCode, new LinkStore.RangeListener() {
			@Override
			public void onRange(String ctyCode, int from, int to) {
				runCheckAsync(ctyCode, from, to);
			}
		});
	}

	/**
	 * An entry counts as failed when its status differs from the latest history timestamp; saved
	 * error lines are shown instead of the report when any exist.
	 */
	public void checkCountry(String ctyCode) {
		try {
			LinkData data = LinkStore.loadData("linkCheck", ctyCode);

			if (data.history.size() == 0) {
				LinkStore.showMessage("No data");
				return;
			}

			String timestamp = data.history.get(data.history.size() - 1);
			List<LinkEntry> failed = new ArrayList<>();

			for (LinkEntry entry : data.entries.values()) {
				if (!entry.status.equals(timestamp))
					failed.add(entry);
			}

			if (data.errors.size() == 0) {
				LinkStore.sortByName(failed);
				reportFailures(ctyCode, timestamp, failed);
			} else {
				LinkStore.postListDialog("Exception", data.errors);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void runCheckAsync(final String ctyCode, final int from, final int to) {
		new Thread() {
			@Override
			public void run() {
				try {
					RadioSvc.syncLock.acquire();
					checkRange(ctyCode, from, to);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					RadioSvc.syncLock.release();
				}
			}
		}.start();
	}

	/**
	 * Follows CountrySync.syncRange, but with one entry per station keyed by its id. The end index
	 * is clamped to the last station, history keeps at most 10 timestamps, and an error during
	 * fetching returns before saving.
	 */
	private void checkRange(String ctyCode, int from, int to) throws Exception {
		String timestamp = DateUtil.formatDate(System.currentTimeMillis());

		LinkData data = LinkStore.loadData("linkCheck", ctyCode);

		List<LinkEntry> failed;
		try {
			List<Station> src = RadioSvc.stationRepository.getStationList(ctyCode);

			pruneEntries(data.entries, src);

			if (to >= src.size())
				to = src.size() - 1;

			failed = buildEntries(src.subList(from, 1 + to), timestamp, data.entries);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		int n = data.history.size();
		if (n == 0 || !data.history.get(n - 1).equals(timestamp)) {
			if (data.history.size() >= 10)
				data.history.remove(0);

			data.history.add(timestamp);
		}

		data.errors.clear();

		try {
			LinkStore.saveData("linkCheck", data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (data.errors.size() == 0) {
			LinkStore.sortByName(failed);
			reportFailures(ctyCode, timestamp, failed);
		} else {
			LinkStore.postListDialog("Exception", data.errors);
		}
	}

	private List<LinkEntry> buildEntries(List<Station> stations, String timestamp, TreeMap<String, LinkEntry> entries) {
		List<LinkEntry> failed = new ArrayList<>();
		for (Station station : stations) {
			String id = station.id;

			// Each station replaces the previous message dialog, so the user sees which id is
			// being checked.
			LinkStore.showMessage("Check link: " + id);

			LinkEntry se = entries.get(id);
			if (se == null) {
				se = new LinkEntry();
				se.key = id;
				se.name = station.name;
				se.status = "0001010000";
				entries.put(se.key, se);
			}

			if (checkLinkUrl(station.logoUrl, id)) {
				se.status = timestamp;
			} else {
				failed.add(se);
			}

		}
		return failed;
	}

	/**
	 * A non-null stream from UrlFetcher.fetch counts as reachable and is closed at once; a null
	 * result or any exception counts as failure.
	 */
	private boolean checkLinkUrl(String url, String id) {
		boolean ret;
		if (visited.contains(url)) {
			// skip
			ret = true;
			Logger2.debug(TAG, "checkLinkUrl: visited " + id + " " + url);
		} else {
			ret = false;
			UrlFetcher ff = new UrlFetcher(url);
			try {
				InputStream input = ff.fetch();
				if (input != null) {
					visited.add(url);
					input.close();
					ret = true;
				}
			} catch (Exception e) {
			}
			Logger2.debug(TAG, "checkLinkUrl: " + url + " ret=" + ret);
		}
		return ret;
	}

	/**
	 * Keeps only the entries whose id is still in the full station list.
	 */
	private void pruneEntries(Map<String, LinkEntry> entries, List<Station> stations) {
		Map<String, LinkEntry> tmp = new TreeMap<>();
		for (Station station : stations) {
			String id = station.id;
			LinkEntry s = entries.get(id);
			if (s != null) {
				tmp.put(id, s);
			}
		}
		entries.clear();
		entries.putAll(tmp);
	}

	private void reportFailures(String ctyCode, String timestamp, List<LinkEntry> failed) {
		List<String> report = new ArrayList<String>();
		int i = 0;
		for (LinkEntry entry : failed) {
			report.add(++i + ". " + entry.name + " | " + entry.key + " | " + entry.status);
		}
		LinkStore.postListDialog("Failed " + ctyCode + " " + timestamp, report);
	}

}
