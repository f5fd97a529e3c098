package app.radio;

/**
 * A page of the player view: it is started and stopped as it is shown and hidden, and hears of
 * the player's station and track changes.
 */
public interface RadioControlListener {
    void onStart();

    void onStop();

    void onPlayingChanged(boolean playing);

    /**
     * ScheduleView treats a null station here as no change and keeps the one it has.
     */
    void onTrackStarted(Station station);

    void onTrackUpdated(Station station);

    void onTrackEnded(Station station);

    void onProgressChanged(Station station);

    void onSongChanged(Station station);

    void setTheme(ColorScheme theme);
}
