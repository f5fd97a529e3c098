/*
 * Adapts the PlaybackView calls to the page methods inherited from RadioControlView. Each call
 * captures its arguments and posts a Runnable to one main-looper handler, so the work runs on the
 * UI thread in the order the calls were made. onIdle and onRunning both set the playing flag and
 * then end or start the track, while source and track changes both become a song change. onAttach
 * and onDetach are a pair: the view is added to the main layout and then started, or stopped and
 * then removed, and each does nothing if the view is already in that state.
 */
package app.radio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tellenix.australiaradio.R;

/**
 * The player pages on the main screen, between the grids and the control bar. PlayerUiController
 * calls it from player threads, so every call is posted to the main thread.
 */
public class PlaybackViewImpl extends RadioControlView implements PlaybackView {
    private final Activity activity;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PlaybackViewImpl(Activity activity, ColorScheme clrScheme) {
        super(activity, clrScheme);
        this.activity = activity;
    }

    private void runOnMain(Runnable r) {
        handler.post(r);
    }

    @Override
    public void applyColors(final ColorScheme scheme) {
        runOnMain(new Runnable() {
            public void run() {
                setTheme(scheme);
            }
        });
    }

    @Override
    public void onIdle(final Station station) {
        runOnMain(new Runnable() {
            public void run() {
                onPlayingChanged(false);
                onTrackEnded(station);
            }
        });
    }

    @Override
    public void onStarting(final Station station) {
        runOnMain(new Runnable() {
            public void run() {
                onProgressChanged(station);
            }
        });
    }

    @Override
    public void onRunning(final Station station) {
        runOnMain(new Runnable() {
            public void run() {
                onPlayingChanged(true);
                onTrackStarted(station);
            }
        });
    }

    @Override
    public void onSourceChanged(final Station station) {
        runOnMain(new Runnable() {
            public void run() {
                onSongChanged(station);
            }
        });
    }

    @Override
    public void onTrack(final Station station) {
        runOnMain(new Runnable() {
            public void run() {
                onSongChanged(station);
            }
        });
    }

    @Override
    public void onActiveChanged(final boolean active) {
        runOnMain(new Runnable() {
            public void run() {
                onPlayingChanged(active);
            }
        });
    }

    /**
     * Puts the pages into the main layout below the grids and above the control bar.
     */
    @Override
    public void onAttach() {
        // A view can have only one parent, so adding it a second time would make ViewGroup.addView
        // throw.
        if (getParent() != null)
            return;
        RelativeLayout main = (RelativeLayout) activity.findViewById(R.id.pnMain);
        // If the activity's current layout has no pnMain, nothing is added and onStart is not
        // called, so the pages stay stopped.
        if (main == null)
            return;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT in both directions, the BELOW and ABOVE rules hold the view between
        // pnPages and pnControl and make it fill that gap.
        lp.addRule(RelativeLayout.BELOW, R.id.pnPages);
        lp.addRule(RelativeLayout.ABOVE, R.id.pnControl);
        main.addView(this, lp);
        // Started only once it is in the view tree; onDetach stops it before removing it.
        onStart();
    }

    @Override
    public void onDetach() {
        // A view that was never added, or was already removed, gets no onStop, so detaching twice
        // does not stop the pages twice.
        if (getParent() == null)
            return;
        onStop();
        ((ViewGroup) getParent()).removeView(this);
    }
}
