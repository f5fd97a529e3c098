package app.radio;

/**
 * Recording and recording-list events added on top of the recorder callbacks.
 */
public interface MediaCallback extends MetaCallback {

	void onRecordingDeleted(Station station);

	void onRecordingsChanged();

	void onRecordingStarting();

	void onRecordingAbandoned();

}
