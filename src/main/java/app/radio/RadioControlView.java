/*
 * A panel with four buttons along the top (schedule, songs, info, equalizer) that swaps one
 * full-size content view in and out beneath them. Playback events arrive through
 * RadioControlListener, update the current station and are forwarded to whichever content view is
 * shown, while button and page refreshes are posted to a Handler. The last chosen page is
 * remembered separately for file playback and for streams, and updateView restores the right one
 * when the station kind changes.
 */
package app.radio;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

public class RadioControlView extends RelativeLayout implements RadioControlListener
{
    private static final String TAG = RadioControlView.class.getSimpleName();

    /**
     * Created in the constructor without a Looper argument, so posted runnables run on the thread
     * that built this view.
     */
    private Handler handler = null;

    /**
     * -1 matches no page id, so the first applyUiType call always installs a view.
     */
    private int uiType = -1;
    /**
     * Last page chosen while a file was playing; starts on the info page.
     */
    private int fileUiType = RadioControlView.UI_TYPE_INFO;
    /**
     * Last page chosen while a stream was playing; starts on the stream page.
     */
    private int streamUiType = RadioControlView.UI_TYPE_STREAM;

    /**
     * The content view attached at index 0. It is null only until the constructor's updateView,
     * and the listener callbacks forward to it without a null check.
     */
    private RadioControlListener currentView;
    private RadioControlListener streamView;

    private ControlButton scheduleButton;
    private ControlButton songButton;

    private RadioControlListener infoView;
    private ScheduleView2 scheduleView;

    /**
     * Station whose kind, file or stream, decides which pages apply; read from RadioSvc at
     * construction and replaced on each onProgressChanged.
     */
    private Station playback;
    private PlaylistView songView;
    private ControlButton infoButton;
    private ControlButton eqButton;
    private EqView eqView;

    public RadioControlView(Activity context
                          , ColorScheme clrScheme) {
        super(context);
        Logger2.debug(TAG, "clrScheme=" + clrScheme);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        handler = new Handler();

        {
            // Converts 16sp and 8sp to pixels; buttons are 3 and 2.4 times the 16sp value. E.g. at
            // scaledDensity 2, padd is 32, w is 96 and h is 76.
            int padd = (int)(dm.scaledDensity * 16F);
            int paddH = (int)(dm.scaledDensity *  8F);
            int w = (int)(padd * 3d);
            int h = (int)(padd * 2.4d);

            ControlButton btn;
            btn = new ControlButton(context);
            btn.setId(RadioControlView.BTN_ID_SCHEDULE);
            btn.setSize(w, h);
            btn.setPadding(0, paddH, 0, paddH);
            btn.setImageResource(R.drawable.ic_sched_off);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    applyUiType(RadioControlView.UI_TYPE_SCHEDULE);
                }
            });
            scheduleButton = btn;

            btn = new ControlButton(context);
            btn.setId(RadioControlView.BTN_ID_SONGS);
            btn.setSize(w, h);
            btn.setPadding(0, paddH, 0, paddH);
            btn.setImageResource(R.drawable.ic_song_off);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    applyUiType(RadioControlView.UI_TYPE_SONGS);
                }
            });
            songButton = btn;

            btn = new ControlButton(context);
            btn.setId(RadioControlView.BTN_ID_INFO);
            btn.setSize(w, h);
            btn.setPadding(0, paddH, 0, paddH);
            btn.setImageResource(R.drawable.ic_info_on);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // One button serves two pages: file info for files, the stream page otherwise.
                    if (playback.isFile())
                        applyUiType(RadioControlView.UI_TYPE_INFO);
                    else
                        applyUiType(RadioControlView.UI_TYPE_STREAM);
                }
            });
            infoButton = btn;

            btn = new ControlButton(context);
            btn.setId(RadioControlView.BTN_ID_EQ);
            btn.setSize(w, h);
            btn.setPadding(0, paddH, 0, paddH);
            btn.setImageResource(R.drawable.ic_eq_on);
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    applyUiType(RadioControlView.UI_TYPE_EQ);
                }
            });
            eqButton = btn;

            // Spacing derived from button height: with h 76, p is 25 (the gap right of each
            // button), pt is 12 (the top margin) and padd_top is 88, which is passed to three of
            // the content views.
            int p = h * 1 / 3;
            int pt = h * 1 / 6;
            int padd_top = h + 1 * pt;

{
    // Buttons are chained right to left: eq at the parent's right edge, then info, songs and
    // schedule, each LEFT_OF the previous button's id, so those ids must be set before layout.
    RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    pp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    pp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    pp.setMargins(0, pt, p, 0);
    addView(eqButton, pp);
}
            {
                RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                pp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                pp.addRule(RelativeLayout.LEFT_OF, BTN_ID_EQ);
                pp.setMargins(0, pt, p, 0);
                addView(infoButton, pp);
            }
            {
                RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                sp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                sp.addRule(RelativeLayout.LEFT_OF, RadioControlView.BTN_ID_INFO);
                sp.setMargins(0, pt, p, 0);
                addView(songButton, sp);
            }
            {
                RelativeLayout.LayoutParams sp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                sp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                sp.addRule(RelativeLayout.LEFT_OF, RadioControlView.BTN_ID_SONGS);
                sp.setMargins(0, pt, p, 0);
                addView(scheduleButton, sp);
            }

            // The station must be read before updateView and updateButtons below, since both call
            // isFile on it.
            playback = RadioSvc.playerApi.getStation();
            // The stream page is a ScheduleView, distinct from the ScheduleView2 shown for the
            // schedule page.
            streamView = new ScheduleView(context, padd_top, clrScheme);
            infoView = new InfoView(context, padd_top);
            scheduleView = new ScheduleView2(context, clrScheme);
            songView = new PlaylistView(context, clrScheme);
            eqView = new EqView(context, padd_top, p, clrScheme);
        }

        // The order matters: updateView installs the first page, updateButtons then reads the
        // resulting uiType, and setClrScheme needs all five content views created above.
        updateView();
        updateButtons();
        setClrScheme(clrScheme);
    }

    @Override
    protected void onAttachedToWindow() {
        Logger2.info(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
        // Re-applies the page remembered for the current station kind; if that page is already
        // shown, applyUiType returns without touching any view.
        updateView();
    }

    @Override
    public void onSongChanged(Station stream) {
        // The button refresh runs later on the handler's thread, while the current view is told at
        // once, on the calling thread.
        scheduleUpdateButtons();
        currentView.onSongChanged(stream);
    }

    @Override
    public void onProgressChanged(Station playback) {
        Logger2.info(TAG, "notifyRadioPreparing curView=" + currentView);
        // The new station is stored first so the posted updateView and updateButtons see it; the
        // current view is told now, before any page switch posted here has run.
        this.playback = playback;
        scheduleUpdateView();
        scheduleUpdateButtons();
        currentView.onProgressChanged(playback);
    }

    @Override
    public void onTrackStarted(Station stream) {
        currentView.onTrackStarted(stream);
    }

    @Override
    public void onTrackUpdated(Station stream) {
        currentView.onTrackUpdated(stream);
    }

    @Override
    public void onTrackEnded(Station stream) {
        currentView.onTrackEnded(stream);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        scheduleUpdateButtons();
    }

    @Override
    public void onStart() {
        currentView.onStart();
    }

    @Override
    public void onStop() {
        currentView.onStop();
    }

    public int getUiType() {
        return uiType;
    }

    @Override
    public void setTheme(ColorScheme colorScheme) {
        setClrScheme(colorScheme);
    }

    /**
     * Every content view is themed, not only the visible one, so a later page switch shows the
     * same colours.
     */
    private void setClrScheme(ColorScheme clrScheme) {
        setBackgroundColor(clrScheme.getDimText());

        songView.setTheme(clrScheme);
        scheduleView.setTheme(clrScheme);
        infoView.setTheme(clrScheme);
        streamView.setTheme(clrScheme);
        eqView.setTheme(clrScheme);
    }

    /**
     * Posts a page switch to the handler's thread instead of switching at once.
     */
    private void setUiType(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                applyUiType(type);
            }
        });
    }

    /**
     * Switches the visible page: the old view is stopped and removed, the new one is added and
     * started, then the buttons are refreshed. Asking for the page already shown does nothing.
     */
    private void applyUiType(int nextType) {
        Logger2.debug(TAG, "setUiType    type: " + uiType + " nextType: " + nextType);
        if (nextType == uiType) return;
        else {
            uiType = nextType;
            if (currentView != null) {
                currentView.onStop();
                super.removeView((View) currentView);
            }
            if (uiType == UI_TYPE_INFO)
                currentView = infoView;
            else if (uiType == UI_TYPE_SCHEDULE)
                currentView = scheduleView;
            else if (uiType == UI_TYPE_STREAM)
                currentView = streamView;
            else if (uiType == UI_TYPE_EQ)
                currentView = eqView;
            else
                currentView = songView;
            // remember the last page separately for files and streams
            if (playback.isFile()) fileUiType = uiType;
            else streamUiType = uiType;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // Index 0 places the page below the buttons added in the constructor, so they are
            // drawn over it.
            super.addView((View) currentView, 0, lp);
            currentView.onStart();
            updateButtons();
        }
    }

    private void scheduleUpdateView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    /**
     * Picks the remembered page for the station kind. E.g. moving from a stream on the songs page
     * to a file restores the file's last page, info by default.
     */
    private void updateView() {
        Logger2.info(TAG, "ui_updateView() isFile=" + playback.isFile() + " " + playback.id);
        if (playback.isFile()) applyUiType(fileUiType);
        else    applyUiType(streamUiType);
    }

    private void scheduleUpdateButtons() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateButtons();
            }
        });
    }

    /**
     * For streams, the song icon is on only when streams is non-empty, and the schedule icon only
     * when bitrate or bitrates is non-null. For files both buttons are hidden, so their icons are
     * left unchanged.
     */
    private void updateButtons() {
        boolean isFile = playback.isFile();
        {
            if (!isFile)
            {
                {
                    boolean hasSongs = (playback.streams != null && playback.streams.size() > 0);
                    songButton.setImageResource(hasSongs ? R.drawable.ic_song_on : R.drawable.ic_song_off);
                    songButton.invalidate();
                }
                {
                    boolean hasSchedule = (playback.bitrate != null || playback.bitrates != null);
                    scheduleButton.setImageResource(hasSchedule ? R.drawable.ic_sched_on : R.drawable.ic_sched_off);
                    scheduleButton.invalidate();
                }
            }
        }
        {
            scheduleButton.setVisibility(isFile ? View.GONE : View.VISIBLE);
            songButton.setVisibility(isFile ? View.GONE : View.VISIBLE);
            // Info is shown selected on both the info and the stream page, since the info button
            // opens one or the other.
            infoButton.setSelected((uiType == RadioControlView.UI_TYPE_STREAM || uiType == RadioControlView.UI_TYPE_INFO));
            scheduleButton.setSelected(uiType == RadioControlView.UI_TYPE_SCHEDULE);
            songButton.setSelected(uiType == RadioControlView.UI_TYPE_SONGS);
            eqButton.setSelected(uiType == RadioControlView.UI_TYPE_EQ);
            // The eq icon follows the player's equalizer setting, whatever page is selected.
            eqButton.setImageResource(RadioSvc.playerApi.isEqualizerEnabled() ? R.drawable.ic_eq_on : R.drawable.ic_eq_off);
        }
    }

    /**
     * Page ids; only their identity matters, compared against uiType and the remembered page
     * fields.
     */
    private static final int UI_TYPE_STREAM = 0;
    private static final int UI_TYPE_SONGS = 1;
    private static final int UI_TYPE_SCHEDULE = 2;
    private static final int UI_TYPE_INFO = 3;
    private static final int UI_TYPE_EQ = 4;

    /**
     * Button view ids, used as the targets of the LEFT_OF layout rules.
     */
    private static final int BTN_ID_SCHEDULE = 103;
    private static final int BTN_ID_SONGS = 102;
    private static final int BTN_ID_INFO = 101;
    private static final int BTN_ID_EQ = 100;
}
