/*
 * Keeps a most-recent-first list of bookmarks, at most one per station, loaded lazily on the first
 * find or add. Loading reads bookmarks.dat from the app's files directory. If that file is missing
 * or cannot be parsed, it falls back to a JSON array held in preferences. Adds only raise a change
 * counter, and nothing reaches disk until saveIfChanged writes the whole list back to the file.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedList;

public class BookmarkStore {

	private static final String TAG = BookmarkStore.class.getSimpleName();
	private Preferences prefs;
	/**
	 * Null until first use; loadBookmarks always leaves a list here, empty at worst.
	 */
	private LinkedList<Bookmark> bookmarks = null;
	private int changeCount = 0;

	public BookmarkStore(Preferences prefs) {
		this.prefs = prefs;
	}

	public Bookmark findBookmark(String station) {

		if (bookmarks == null) {
			loadBookmarks();
		}

		for (Bookmark bookmark : bookmarks) {

			if (bookmark.getStationId().equals(station)) {
				return bookmark;
			}

		}

		return null;
	}

	public void addBookmark(Bookmark bookmark) {

		// Loads the list lazily, as findBookmark() does.
		if (bookmarks == null) {
			loadBookmarks();
		}
		// Drops any earlier entry for the same station before putting the new one at the front, so
		// each station appears once.
		Iterator<Bookmark> iterator = bookmarks.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getStationId().equals(bookmark.getStationId())) {
				iterator.remove();
				break;
			}
		}

		bookmarks.addFirst(bookmark);
		changeCount++;

		// Each add puts in one item, so when the list reaches 51 the loop removes the oldest entry
		// once and stops at 50.
		final int count = 50;
		for (int i = count; i < bookmarks.size(); i++) {
			bookmarks.removeLast();
		}
	}

	private void logBookmarks() {

		for (Bookmark bookmark : bookmarks) {

			Logger3.logDebug(TAG, bookmark.toString());
		}
	}

	public void saveIfChanged() {

		if (changeCount > 0) {
			// Cleared before save(); writeToFile handles its own errors, so the counter stays zero
			// either way.
			changeCount = 0;

			save();
		}
	}
	
	private void loadBookmarks() {

		Logger3.logDebug(TAG, "doLoadBookmarks 1");
		bookmarks = readFromFile();

		if (bookmarks == null) {
			Logger3.logDebug(TAG, "doLoadBookmarks 2");
			loadFromPrefs();
		}
		
		logBookmarks();
	}

	private void loadFromPrefs() {

		bookmarks = new LinkedList<Bookmark>();
		final String key = "bookmark3310_1";
		String text = prefs.getString(key, null);

		if (text != null) {
			try {
			    ArrayNode jsonArray = (ArrayNode) NodeUtils.parse(new ByteArrayInputStream(text.getBytes()));

			    for (int i = 0; i<jsonArray.size(); i++) {
			    	
			    	MapNode node = (MapNode) jsonArray.getNode(i);
			    	Bookmark bookmark = new Bookmark();
			    	bookmark.load(node);

			    	bookmarks.add(bookmark);
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}

	}

	private void save() {

		writeToFile(bookmarks);
	}
	
	private File getStoreFile() {
		
		String path = RadioSvc.getBestContext().getFilesDir().getAbsolutePath();
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "bookmarks.dat");
		return file;
	}
	
	private LinkedList<Bookmark> readFromFile() {
		File file = null;
		Logger3.logDebug(TAG, "store_load");

		file = getStoreFile();
		// A missing file returns null, which makes loadBookmarks try the preferences copy; any
		// read or parse error below does the same.
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			LinkedList<Bookmark> result = new LinkedList<Bookmark>();
			ArrayNode jsonArray = (ArrayNode) NodeUtils.parse(in);

			for (int i=0; i<jsonArray.size(); i++) {
				MapNode node = (MapNode) jsonArray.getNode(i);
				Bookmark bookmark = new Bookmark();
				bookmark.load(node);
				
				result.add(bookmark);
			}

			in.close();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger3.logError(TAG, ex.getMessage());
		}
		return null;
	}
	
	
	private void writeToFile(LinkedList<Bookmark> bookmarks) {
		Logger3.logDebug(TAG, "store_save");
		File file = null;

		try {
			ArrayNode jsonArray = new ArrayNode();
			for (Bookmark bookmark : bookmarks) {
				jsonArray.addNode(bookmark.toNode());
			}

			String dump = null;
		    // The array is printed into memory first, and the file is opened only after that
		    // succeeds, so a serialization error leaves the old file in place.
		    ByteArrayOutputStream out1 = new ByteArrayOutputStream();
		    PrintStream out = new PrintStream(out1);
		    jsonArray.print(out);
		    out.flush();
		    
		    dump = out1.toString();
		    
			file = getStoreFile();
			FileOutputStream out2 = new FileOutputStream(file);
			out2.write(out1.toByteArray());
			out2.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger3.logError(TAG, ex.getMessage());
		}
	}
}
