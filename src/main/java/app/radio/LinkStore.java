/*
 * Provides shared static helpers for per-country check files and their dialogs. These cover the
 * batch range picker, loading and saving the text file for a given kind, sorting entries by name,
 * and main-thread message and list dialogs. A static currentDialog lets a new message dialog close
 * the previous one.
 */
package app.radio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LinkStore {

	private static final String TAG = LinkStore.class.getSimpleName();
	/**
	 * Only dialogs from showMessage are stored here; the posted runnables read and clear it on the
	 * main thread.
	 */
	private static AlertDialog currentDialog = null;

	/**
	 * Builds ranges of about 100 stations plus one full-range entry, and shows nothing for an
	 * empty list. For 250 stations batchSize is 250 / 3 = 83, giving 1 - 83, 84 - 166, 167 - 249
	 * and 1 - 250.
	 */
	public static void showBatchDialog(Context _context, final String ctyCode, final RangeListener listener) {
		final List<Station> allStations = RadioSvc.stationRepository.getCurrentStations();
		int n = allStations.size();
		if (n == 0) {
			return;
		}

		int batchCount = n / 100;
		if ((n % 100) != 0) {
			batchCount++;
		}
		final int batchSize = n / batchCount;

		// one extra entry for the full range
		final String[] labels = new String[batchCount + 1];

		int from, to = 0, to1;
		for (int i = 0; i < labels.length; i++) {
			from = to;
			to = from + batchSize;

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
				// Labels map back to zero-based inclusive indices, so 84 - 166 gives from 83 and
				// to 165. The listener runs at once when the permission helper returns true, and
				// otherwise from its callback.
				String[] parts = sel_.split("-");
				final int from = Integer.parseInt(parts[0].trim()) - 1;
				final int to = Integer.parseInt(parts[1].trim()) - 1;

				if (RadioSvc.permissionHelper.requestStoragePermission(true, new PermissionHelper.PermissionCallback() {
					@Override
					public void onResult(String[] permissions, boolean[] grantResults) {
						listener.onRange(ctyCode, from, to);
					}
				})) {
					listener.onRange(ctyCode, from, to);
				}
			}
		});

		builder.show();
	}

	public static LinkData loadData(String kind, String ctyCode) throws Exception {
		Logger2.debug(TAG, "data_load ctyCode=" + ctyCode);

		LinkData data = new LinkData(ctyCode);
		File file = dataFile(kind, ctyCode);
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
					LinkEntry entry = parseEntry(line);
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
	 * Overwrites the file in the layout loadData reads: joined history, a blank line, the error
	 * lines or one blank line, another blank line, then key | name | status rows in ascending key
	 * order.
	 */
	public static void saveData(String kind, LinkData data) throws IOException {
		File file = dataFile(kind, data.ctyCode);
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
			LinkEntry entry = data.entries.get(key);
			w.write(key + " | ");
			w.write(entry.name + " | ");
			w.write(entry.status);
			w.write("\n");
		}
		w.close();
	}

	/**
	 * Needs at least three '|'-separated fields, and fewer throw ArrayIndexOutOfBoundsException;
	 * each field is trimmed.
	 */
	private static LinkEntry parseEntry(String line) {
		String[] parts = line.split("\\|");
		LinkEntry se = new LinkEntry();
		se.key = parts[0].trim();
		se.name = parts[1].trim();
		se.status = parts[2].trim();
		return se;
	}

	/**
	 * Files sit in the parent of the shared Music directory and are named like xx-linkCheck.txt
	 * for country xx and kind linkCheck.
	 */
	private static File dataFile(String kind, String ctyCode) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		File parent = dir.getParentFile();
		File file = new File(parent, ctyCode + "-" + kind + ".txt");
		return file;
	}

	/**
	 * Receives the chosen range as zero-based inclusive indices.
	 */
	public interface RangeListener {
		void onRange(String ctyCode, int from, int to);
	}

	public static void sortByName(List<LinkEntry> failed) {
		Collections.sort(failed, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareByName((LinkEntry) lhs, (LinkEntry) rhs);
			}

			public int compareByName(LinkEntry lhs, LinkEntry rhs) {
				return lhs.name.compareTo(rhs.name);
			}
		});
	}

	/**
	 * Must run on the main thread because it dismisses a dialog; it does nothing when no message
	 * dialog is tracked.
	 */
	public static void dismissDialog() {
		if (currentDialog != null) {
			currentDialog.dismiss();
			currentDialog = null;
		}
	}

	/**
	 * Posts to the main looper so that worker threads can call it; the previous message dialog is
	 * dismissed first, so only the latest one stays tracked.
	 */
	public static void showMessage(final String title) {
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable proc = new Runnable() {
			@Override
			public void run() {
				try {
					dismissDialog();
					AlertDialog.Builder builder = new AlertDialog.Builder(RadioSvc.mainActivity);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					builder.setTitle(title);
					currentDialog = builder.create();
					currentDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler.post(proc);
	}

	public static void postListDialog(final String title, final List<String> list) {
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable proc = new Runnable() {
			@Override
			public void run() {
				try {
					showListDialog(title, list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler.post(proc);
	}

	/**
	 * Dismisses the current message dialog, but the list dialog it creates is not stored in
	 * currentDialog.
	 */
	private static void showListDialog(String title, List<String> list) {
		dismissDialog();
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
		AlertDialog d = builder.create();
		d.show();
	}

}
