/*
 * Play-tests the streams of a country's stations and keeps the results in one text file per
 * country. A range comes either from a random pick or from the batch dialog. runSyncAsync then
 * holds RadioSvc.syncLock on a new thread while syncRange loads the file, drops entries for
 * streams that are gone, plays each stream in the range, stamps successes with the run timestamp
 * and saves. Failures are shown on the main thread through handler, and syncCountry rereads the
 * file to list the entries that missed the latest run.
 */
package app.radio;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class CountrySync {
    private static final String TAG = CountrySync.class.getSimpleName();
    Handler handler = new Handler(Looper.getMainLooper());

    public static void requestStoragePermission() {
        RadioSvc.wakeupTimer.addSpecialChannel("fats", 14, 15);
        // Only the write permission is checked; if it is missing, it is requested from the main
        // activity with request code 222.
        boolean readPermission = (PackageManager.PERMISSION_GRANTED ==
                RadioSvc.getBestContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (!readPermission) {
            RadioSvc.mainActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
        }
    }
 
	/**
	 * Makes a random channel-group id the current country and syncs its whole station list,
	 * because syncRange clamps the end index 9999 to the last station.
	 */
	public static void syncRandomCountry() {
		List<String> codes = loadCountryCodes();
		Random rand = new Random();
		String code;
		// Draws again until the code differs from the excluded one; an empty list makes nextInt(0)
		// throw IllegalArgumentException.
		do {
			code = codes.get(rand.nextInt(codes.size()));
		} while (code.equals("tw")); // skip

		RadioSvc.stationRepository.setCountry(code);
		
		CountrySync sync = new CountrySync();
		sync.runSyncAsync(code, 0, 9999);
	}

	private static List<String> loadCountryCodes() {
		return AppServices.getInstance().getChannelCache().getChannelGroupIds();
	}

	
	public void showBatchDialog(Context _context, final String ctyCode) {
		final List<Station> allStations = RadioSvc.stationRepository.getCurrentStations();
		int n = allStations.size();
		if (n == 0) {
			return;
		}
		
		// Each range holds about 100 stations: with 250 stations batchCount is 2, the remainder 50
		// raises it to 3, and batchSize is 250 / 3 = 83.
		int batchCount = n / 100;
		if ((n % 100) != 0) {
            batchCount++;
		}
		final int batchSize = n / batchCount;
		
		// one extra entry for the full range
		final String[] labels = new String[batchCount + 1];
		
		int from, to = 0;
		// For 250 stations the loop yields 1 - 83, 84 - 166 and 167 - 249, and the last slot is
		// then replaced by the full range 1 - 250.
		for (int i = 0; i < labels.length; i++) {
			from = to;
			to = from + batchSize;
			
			int to1;
			if (i == (labels.length - 1)) {
                to1 = allStations.size() - 1;
			} else {
                to1 = to - 1;
			}
			labels[i] = (1 + from) + " - " + (1 + to1);
		}
		
		labels[labels.length - 1] = "1" + " - " + allStations.size();

	    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
	    _context.getResources();
	    builder.setTitle("Batch selection: " + batchSize).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                String sel_ = labels[pos];
                // Labels become zero-based inclusive indices, so 84 - 166 gives from 83 and to
                // 165.
                String[] parts = sel_.split("-");
                int from = Integer.parseInt(parts[0].trim()) - 1;
                int to = Integer.parseInt(parts[1].trim()) - 1;

                // If the helper returns true, the sync starts at once; otherwise the callback
                // starts it when the permission result arrives.
                if (RadioSvc.permissionHelper.requestStoragePermission(true, new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onResult(String[] permissions, boolean[] grantResults) {
                        runSyncAsync(ctyCode, from, to);
                    }
                })) {
                    runSyncAsync(ctyCode, from, to);
                }
            }
        });
	    
	    builder.show();
	}

	/**
	 * Only rereads the file and plays nothing. Entries whose status is not the latest history
	 * timestamp missed the last run and are listed, ordered by status; if saved error lines exist,
	 * those are shown instead.
	 */
	public void syncCountry(String ctyCode) {
		try {
			CountryData data = loadData(ctyCode);

			if (data.history.size() == 0) {
				showDialogLater("No data");
				return;
			}

			String latestTimestamp = data.history.get(data.history.size() - 1);
			List<CountryEntry> failed = new ArrayList<CountryEntry>();

			for (CountryEntry entry : data.entries.values()) {
				if (!entry.status.equals(latestTimestamp))
					failed.add(entry);
			}

			if (data.errors.size() == 0) {
				sortByCode(failed);
				reportFailures(ctyCode, latestTimestamp, failed);
			} else {
				showListLater("Exception", data.errors);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sortByName(List<CountryEntry> failed) {
		Collections.sort(failed, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareByName((CountryEntry) lhs, (CountryEntry) rhs);
			}

			public int compareByName(CountryEntry lhs, CountryEntry rhs) {
				return lhs.name.compareTo(rhs.name);
			}
		});
	}

	private void sortByCode(List<CountryEntry> failed) {
		Collections.sort(failed, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareByStatus((CountryEntry) lhs, (CountryEntry) rhs);
			}

			public int compareByStatus(CountryEntry lhs, CountryEntry rhs) {
				return lhs.status.compareTo(rhs.status);
			}
		});
	}

	/**
	 * Each call starts a new thread, and the finally block releases RadioSvc.syncLock even when
	 * syncRange throws.
	 */
	private void runSyncAsync(final String ctyCode, final int from, final int to) {
		new Thread() {
			@Override
			public void run() {
				try {
					RadioSvc.syncLock.acquire();
					syncRange(ctyCode, from, to);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					RadioSvc.syncLock.release();
				}
			}
		}.start();
	}

	/**
	 * from and to are zero-based and inclusive. Errors from loadData propagate to runSyncAsync,
	 * while an error during fetching or testing returns before anything is saved.
	 */
	private void syncRange(String ctyCode, int from, int to) throws Exception {
		String timestamp = DateUtil.formatDate(System.currentTimeMillis());

		CountryData data = loadData(ctyCode);

		List<CountryEntry> failed;
		try {
			List<Station> stations = RadioSvc.stationRepository.getStationList(ctyCode);

			// Pruning runs on the full list before slicing, so entries outside the chosen range
			// survive and only removed stations or streams are dropped.
			pruneEntries(data.entries, stations);

			// With 40 stations an end of 9999 becomes 39, so subList(from, 40) reaches the last
			// station.
			if (to >= stations.size())
				to = stations.size() - 1;

			stations = stations.subList(from, 1 + to);

			failed = buildEntries(stations, timestamp, data.entries);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		int n = data.history.size();
		// With an empty history the timestamp is added as the first entry.
		if (n == 0 || !data.history.get(n - 1).equals(timestamp)) {
			// A run whose timestamp equals the last one is not added again. Once 10 timestamps are
			// held the oldest is dropped, so history keeps at most 10, oldest first.
			if (data.history.size() >= 10)
				data.history.remove(0);

			data.history.add(timestamp);
		}

		data.errors.clear();

		try {
			saveData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (data.errors.size() == 0) {
			sortByName(failed);
			reportFailures(ctyCode, timestamp, failed);
		} else {
			showListLater("Exception", data.errors);
		}

	}

	private CountryData loadData(String ctyCode) throws Exception {
		Logger2.debug(TAG, "data_load ctyCode=" + ctyCode);

		CountryData data = new CountryData(ctyCode);
		File file = dataFile(ctyCode);
		if (!file.exists())
			return data;
		FileReader reader = null;
		BufferedReader r = null;
		try {
			reader = new FileReader(file);
			r = new BufferedReader(reader);
			{
				String line = r.readLine();
				if (line == null)
					throw new Exception("e1");

				// update history
				{
					String[] parts = line.split("\\|");
					Logger2.debug(TAG, "time line:" + line);
					for (String part : parts) {
						Logger2.debug(TAG, part);
						data.history.add(part.trim());
					}
				}
			}
			{
				if (r.readLine() == null)
					throw new Exception("e2");
				String line;
				do {
					line = r.readLine();
					if (line == null || line.length() <= 0)
						break;

					data.errors.add(line);
				} while (true);
			}
			{
				if (r.readLine() == null)
					throw new Exception("e3");
				String line;
				do {
					line = r.readLine();
					if (line == null)
						break;
					CountryEntry entry = parseEntry(line);
					data.entries.put(entry.key, entry);
				} while (true);
			}
		} finally {
			if (r != null)
				r.close();
		}
		return data;
	}

	/**
	 * Overwrites the file with joined history, a blank line, the error lines or one blank line,
	 * another blank line, then key | name | status rows in ascending key order.
	 */
	private void saveData(CountryData data) throws IOException {
		File file = dataFile(data.ctyCode);
		FileWriter writer = new FileWriter(file);
		BufferedWriter w = new BufferedWriter(writer);
		int hLen = data.history.size();
		for (int i = 0; i < hLen; i++) {
			w.write(data.history.get(i));
			if (i != (hLen - 1))
				w.write(" | ");
		}
		w.write("\n");
		w.write("\n");
		if (data.errors.size() != 0) {
			int count = data.errors.size();
			for (int i = 0; i < count; ++i) {
				w.write(data.errors.get(i) + "\n");
			}
		} else {
			w.write("\n");
		}
		w.write("\n");
		for (String key : data.entries.keySet()) {
			CountryEntry entry = data.entries.get(key);
			w.write(key + " | ");
			w.write(entry.name + " | ");
			w.write(entry.status);
			w.write("\n");
		}
		w.close();
	}

	/**
	 * Numbers failures from 1, as in 1. name | key | status, under a title made of the country
	 * code and run timestamp.
	 */
	private void reportFailures(String ctyCode, String timestamp, List<CountryEntry> failed) {
		List<String> report = new ArrayList<String>();
		int i = 0;
		for (CountryEntry entry : failed) {
			report.add(++i + ". " + entry.name + " | " + entry.key + " | " + entry.status);
		}
		showListLater("Failed " + ctyCode + " " + timestamp, report);
	}

	/**
	 * Holds one country's file in memory; entries are keyed by makeKey and kept sorted by the
	 * TreeMap.
	 */
	class CountryData {
        List<String> history = new ArrayList<String>();
        List<String> errors = new ArrayList<String>();
        TreeMap<String, CountryEntry> entries = new TreeMap<String, CountryEntry>();
        String ctyCode;

        public CountryData(String ctyCode) {
			this.ctyCode = ctyCode;
		}
	}

	/**
	 * Station id abc with stream 2 gives abc_2.
	 */
	private String makeKey(String id, int j) {
		return id + "_" + j;
	}

	private void pruneEntries(Map<String, CountryEntry> entries, List<Station> stations) {
		Map<String, CountryEntry> tmp = new TreeMap<String, CountryEntry>();
		for (Station station : stations) {
			String id = station.id;
			for (int k = 0; k < station.getStreamCount(); k++) {
				String key = makeKey(id, k);
				CountryEntry s = entries.get(key);
				if (s != null) {
					tmp.put(key, s);
				}
			}
		}
		entries.clear();
		entries.putAll(tmp);
	}

	/**
	 * Tests every stream in order and creates any missing entry with a fixed initial status. A
	 * success overwrites status with this run's timestamp. A failure keeps the old status and adds
	 * the entry to the returned list. Playback is stopped afterwards.
	 */
	private List<CountryEntry> buildEntries(List<Station> stations, String timestamp,
			TreeMap<String, CountryEntry> entries) {
		List<CountryEntry> failed = new ArrayList<CountryEntry>();
		for (Station station : stations) {
			String id = station.id;
			for (int k = 0; k < station.getStreamCount(); k++) {
				String key = makeKey(id, k);
				CountryEntry se = entries.get(key);
				if (se == null) {
					se = new CountryEntry();
					se.key = key;
					se.name = station.name;
					se.status = "0001010000";
					entries.put(se.key, se);
				}
				if (waitForResult(station, k)) {
					se.status = timestamp;
				} else {
					failed.add(se);
				}
			}
		}
		RadioSvc.playerApi.stop();
		return failed;
	}

	/**
	 * Plays stream k and polls every 3 seconds, at most 10 times. Polls that find another station
	 * loaded are skipped; state 3 returns true and state 1 returns false. Any other state keeps
	 * waiting, and after about 30 seconds the result is false.
	 */
	private boolean waitForResult(Station station, int k) {
		PlayerApi player = RadioSvc.playerApi;
		player.play(station, -1, -1, k);
		for (int tc = 0; tc < 10; tc++) { // 10 * 3s = 30s

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (!player.getStation().id.equals(station.id))
				continue;
			int state = player.getState();

			if (state == 3)
				return true;

			if (state == 1)
				return false;
		}
		return false;
	}

	class CountryEntry {
		public String key;
		public String name;
		public String status;
	}

	/**
	 * Needs at least three '|'-separated fields; fewer throw ArrayIndexOutOfBoundsException, which
	 * leaves loadData.
	 */
	private CountryEntry parseEntry(String line) {
		String[] parts = line.split("\\|");
		CountryEntry se = new CountryEntry();
		se.key = parts[0].trim();
		se.name = parts[1].trim();
		se.status = parts[2].trim();
		return se;
	}

	/**
	 * The file is stored in the parent of the shared Music directory and named like xx-fat.txt for
	 * country code xx.
	 */
	private File dataFile(String ctyCode) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File parent = dir.getParentFile();
        File file = new File(parent, ctyCode + "-fat.txt");
		return file;
	}

	/**
	 * Posts to the main looper because dialogs must be built on the UI thread, and callers may be
	 * on the sync thread.
	 */
	void showDialogLater(final String title) {
	    handler.post(new Runnable() {
	        
            @Override
            public void run() {
                showDialog(title);
            }
	    });
	}

	private void showDialog(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(RadioSvc.mainActivity);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
		builder.setTitle(title);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	void showListLater(final String title, final List<String> list) {
		handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    showListDialog(title, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}

	void showListDialog(String title, List<String> list) {
		AlertDialog.Builder builder = new AlertDialog.Builder(RadioSvc.mainActivity);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
		builder.setTitle(title);

		int count = list.size();
		String[] items = new String[count];
		list.toArray(items);
		builder.setItems(items, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
