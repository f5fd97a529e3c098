package app.radio;

/**
 * Playback events added on top of metadata callbacks.
 */
public interface MediaCallback extends MetaCallback {

	void onItemChanged(Station station);

	void onStart();

	void onStop();

	void onError();

}
