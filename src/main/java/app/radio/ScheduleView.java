/*
 * Shows a text page built from the held station and the metadata snapshot. Every callback that
 * carries a station goes to update, which keeps the station if one is given and posts a rebuild of
 * the text to the main thread. describe adds the show and track lines only when the snapshot's
 * source is this station's id, and otherwise shows the no-song-info string. The station starts as
 * the player's current one; onStop and onPlayingChanged do nothing.
 */
package app.radio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerix.radio.mgr.RadioSvc;
import com.tellenix.australiaradio.R;

import java.util.TimeZone;

/**
 * Stream page: the station's name and tagline, the show on air and the song playing, as the song
 * info of the station last reported them.
 */
public class ScheduleView extends RelativeLayout implements RadioControlListener {
    private TextView textView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Station station;

    public ScheduleView(Context context, int padTop, ColorScheme clrScheme) {
        super(context);
        // 12 sp of side and bottom padding converted to pixels: a scaledDensity of 2.0 gives 24
        // px. The top padding comes from the caller.
        int pad = (int) (context.getResources().getDisplayMetrics().scaledDensity * 12F);
        textView = new TextView(context);
        textView.setPadding(pad, padTop, pad, pad);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConfig.textSize);
        addView(textView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        station = RadioSvc.playerApi.getStation();
        setTheme(clrScheme);
    }

    private void update(Station st) {
        // A null argument keeps the station already held.
        if (st != null)
            station = st;
        // The text is built inside the Runnable, so it reads the snapshot when the Runnable runs
        // rather than when update was called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(describe(station));
            }
        });
    }

    private String describe(Station st) {
        String text = st.name + "\n" + st.tagline + "\n\n";
        MetaProvider.Snapshot snapshot = RadioSvc.metaProvider.getSnapshot();
        // A snapshot from another station counts as none, so after a station switch the old
        // station's song is not shown.
        if (snapshot == null || !st.id.equals(snapshot.source))
            return text + getResources().getString(R.string.s_noSongInfo);
        if (snapshot.show != null)
            text += snapshot.show.formatIn(TimeZone.getDefault()) + "\n";
        if (snapshot.track != null)
            text += snapshot.track.describe();
        return text;
    }

    @Override
    public void onStart() {
        // Reads the player's station again on each start rather than relying on the one already
        // held.
        update(RadioSvc.playerApi.getStation());
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPlayingChanged(boolean playing) {
    }

    @Override
    public void onTrackStarted(Station station) {
        update(station);
    }

    @Override
    public void onTrackUpdated(Station station) {
        update(station);
    }

    @Override
    public void onTrackEnded(Station station) {
        update(station);
    }

    @Override
    public void onProgressChanged(Station station) {
        update(station);
    }

    @Override
    public void onSongChanged(Station station) {
        update(station);
    }

    @Override
    public void setTheme(ColorScheme theme) {
        setBackgroundColor(theme.getDimText());
        textView.setTextColor(theme.getForeground());
    }
}
