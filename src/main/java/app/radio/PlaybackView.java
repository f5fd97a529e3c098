package app.radio;

/**
 * The player pages as PlayerUiController drives them: player state, track and colour changes, and
 * attaching to and detaching from the main screen.
 */
public interface PlaybackView {
    /**
     * Callers may be player threads, so implementations take care of the UI thread themselves.
     */
    void applyColors(ColorScheme scheme);

    void onIdle(Station station);

    void onStarting(Station station);

    void onRunning(Station station);

    void onSourceChanged(Station station);

    void onTrack(Station station);

    void onActiveChanged(boolean active);

    void onAttach();

    void onDetach();
}
