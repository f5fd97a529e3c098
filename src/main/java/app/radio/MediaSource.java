package app.radio;

import java.util.List;

/**
 * Saved recordings: starting and stopping the recorder, the list of files and the save folder.
 */
public interface MediaSource {

	List<Station> getRecordings();

	int getRecordState();

	void addListener(MediaCallback metaCallback);

	void removeListener(MediaCallback metaCallback);

	boolean recordingFileExists(String name);

	boolean ensureStoragePermission();

	ChannelItem getDefaultSaveFolder();

	boolean isRecording();

	ChannelItem getCustomSaveFolder();

	String startRecording();

	long getRecordedMs();

	String getDefaultSaveSubpath();

	String setSaveFolder(String path);

	String rescanRecordings();

	/**
	 * Plays a recording from startMs, or a live station on the given stream index.
	 */
	String play(Station station, long startMs, int streamIndex, boolean canStream);
	
	String playAt(Station station, long startMs);

	String stopRecording();
	String deleteRecording(Station item);
	String renameRecording(Station item, String newName);

}
