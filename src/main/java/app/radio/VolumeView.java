/*
 * Builds a vertical volume panel in a RelativeLayout, with a level label on top, a ProgressGauge
 * slider below it and a mute button at the bottom. Every value shown is read from
 * RadioSvc.volumeManager, and every user action is written back to it. While attached to a window,
 * the view registers a VolumeObserver with the manager. Each event from the manager posts
 * updateUi, which rereads the manager and redraws the label, slider and mute icon.
 */
package app.radio;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

/**
 * Vertical volume panel with a level label, a slider and a mute button. All state is read from and
 * written to RadioSvc.volumeManager; the view only mirrors it.
 */
public class VolumeView extends RelativeLayout {
    private static final String TAG = VolumeView.class.getSimpleName();
    private ControlButton muteButton;
    private TextView levelLabel;
    private ProgressGauge slider;
    /**
     * Indexed by setupViews: entry 0 is the panel background and entries 1 to 4 fill slider color
     * slots 1 to 4.
     */
    private int[] colors = {0xdd444444, 0xff999999, 0xff64ff64, 0xffff6464, 0x88aaaaaa, 0xffffffff};
    private VolumeManager.VolumeCallback volumeListener;
    /**
     * Set by refreshVolume to the volume it last displayed; it is -1 until the first refresh.
     */
    private int lastVolume = -1;
    private Context context;

    public VolumeView(Context context) {
        super(context);
        this.context = context;
        // Runs during construction, so RadioSvc.volumeManager must already be available when the
        // view is created.
        setupViews();
    }

    private void setupViews() {
        setBackgroundColor(colors[0]);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int cvolume = getCurrentVolume();
        int mvolume = getMaxVolume();
        // One above the manager's minimum; it is both the slider's lowest value and the first
        // level that formatLevel shows as a multiplier.
        int nvolume = getMinVolume() + 1;

        // Sizes are given in scaled pixels and multiplied by scaledDensity; with a density of 2,
        // this margin is 20 pixels.
        int margin = (int) (10 * dm.scaledDensity);

        levelLabel = new TextView(context);
        levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConfig.textSize);
        // These ids let the RelativeLayout rules below place the label, slider and button relative
        // to each other.
        levelLabel.setId(998);
        levelLabel.setText(formatLevel(cvolume, nvolume));
        levelLabel.setTextColor(0xffffffff);
        levelLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        levelLabel.setClickable(true);
        levelLabel.setPadding(0, margin / 2, 0, 0);

        slider = new ProgressGauge(getContext(), nvolume, mvolume, cvolume);
        slider.setColor(0, 0xffffff);
        slider.setColor(1, colors[1]);
        slider.setColor(2, colors[2]);
        slider.setColor(3, colors[3]);
        slider.setColor(4, colors[4]);
        slider.setId(999);
        slider.setPadding(margin, 0, margin, margin / 4);

        int sliderWidth = (int) (80 * dm.scaledDensity);
        int sliderHeight = (int) (192 * dm.scaledDensity);

        slider.setListener(new GaugeListener() {
            @Override
            public void onTrackingStart(long value) {
            }

            @Override
            public void onValueChanged(long value, boolean fromUser) {
                // Only user-flagged changes reach the manager; a drag calls restoreVolume twice,
                // through setUnmuted(false) and setMuted(false), before setting the dragged level.
                if (fromUser) {
                    setUnmuted(false);
                    setMuted(false);
                    setVolume((int) value);
                }
            }

            @Override
            public void onTrackingStop(long value) {
            }
        });

        int btnMargin = (int) (8 * dm.scaledDensity);
        muteButton = new ControlButton(context);

        int mbWidth = (int) (16 * dm.scaledDensity);

        // mbWidth is 16 scaled pixels, so the button is 48 by 35.2 of them; with a density of 2,
        // that is 96 by 70 pixels after truncation.
        muteButton.setSize(3 * mbWidth, (int) (2.2 * mbWidth));
        muteButton.setPadding(0, btnMargin, 0, btnMargin);

        // Muted takes precedence over low volume when picking the icon; updateUi repeats this
        // choice, and the two must stay in step.
        if (isMuted()) {
            muteButton.setImageResource(R.drawable.ic_mute_on);
        } else if (isLowVolume()) {
            muteButton.setImageResource(R.drawable.ic_mute_off_low);
        } else {
            muteButton.setImageResource(R.drawable.ic_mute_off);
        }

        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click moves one step: normal volume is lowered through lowerVolume, lowered
                // volume is muted, and muted volume calls restoreVolume.
                boolean muted = isMuted();
                boolean lowlevel = isLowVolume();
                if (muted) {
                    setMuted(false);
                } else if (lowlevel) {
                    setMuted(true);
                } else {
                    setUnmuted(true);
                }
            }
        });

        LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label and button take the slider's left and right edges, so all three share one
        // width; RelativeLayout resolves these id rules at layout time, so the slider need not be
        // added first.
        labelParams.addRule(ALIGN_LEFT, slider.getId());
        labelParams.addRule(ALIGN_RIGHT, slider.getId());
        labelParams.addRule(ALIGN_PARENT_TOP);
        addView(levelLabel, labelParams);

        LayoutParams sliderParams = new LayoutParams(sliderWidth, sliderHeight);
        sliderParams.addRule(BELOW, levelLabel.getId());
        addView(slider, sliderParams);

        LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(ALIGN_LEFT, slider.getId());
        buttonParams.addRule(ALIGN_RIGHT, slider.getId());
        buttonParams.addRule(BELOW, slider.getId());
        addView(muteButton, buttonParams);

        setPadding(0, 0, 0, btnMargin);
    }

    // Levels from minvol upwards are shown as a multiplier.
    private String formatLevel(int level, int minvol) {
        // With minvol 1, level 0 shows as 0, level 1 as ×2 and level 3 as ×4.
        if (level < minvol) {
            return "" + level;
        } else {
            return "×" + ((level - minvol) + 2);
        }
    }

    private void refreshVolume() {
        int vol = getCurrentVolume();
        int maxvol = getMaxVolume();

        Logger2.debug(TAG, "vol=" + vol + " maxVol=" + maxvol);

        // The maximum is set before the current value, so the gauge already has the new bound when
        // the value arrives.
        slider.setMaxValue(maxvol);
        slider.setCurrentValue(vol);
        String text = formatLevel(vol, getMinVolume() + 1);
        levelLabel.setText(text);
        lastVolume = vol;
    }

    private void scheduleUpdate() {
        // post queues updateUi on the UI thread's message queue, so manager callbacks never touch
        // views from their own thread; each event posts its own update, and none are merged.
        post(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        });
    }

    private void updateUi() {
        // Times the refresh and icon update for the debug log only.
        long ms = System.currentTimeMillis();

        refreshVolume();
        slider.invalidate();

        if (isMuted()) {
            muteButton.setImageResource(R.drawable.ic_mute_on);
        } else if (isLowVolume()) {
            muteButton.setImageResource(R.drawable.ic_mute_off_low);
        } else {
            muteButton.setImageResource(R.drawable.ic_mute_off);
        }

        muteButton.invalidate();
        long ms2 = System.currentTimeMillis();
        Logger2.debug(TAG, "updateUi ms=" + (ms2 - ms));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing before registering shows any change made while the view was detached.
        refreshVolume();
        registerListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger2.debug(TAG, "onDetachFromWindow");
        // Each attach creates a new observer, and this removes the one made by the latest attach.
        unregisterListener();
        super.onDetachedFromWindow();
    }

    private void registerListener() {
        volumeListener = new VolumeObserver();
        RadioSvc.volumeManager.addCallback(volumeListener);
    }

    private void unregisterListener() {
        if (volumeListener != null) {
            RadioSvc.volumeManager.removeCallback(volumeListener);
        }
    }

    private int getCurrentVolume() {
        return RadioSvc.volumeManager.getVolume();
    }

    private int getMaxVolume() {
        return RadioSvc.volumeManager.getMaxVolume();
    }

    private int getMinVolume() {
        return RadioSvc.volumeManager.getMinVolume();
    }

    private void setVolume(int value) {
        RadioSvc.volumeManager.setVolume(value);
    }

    private boolean isMuted() {
        return RadioSvc.volumeManager.isMuted();
    }

    private boolean isLowVolume() {
        return RadioSvc.volumeManager.isLowVolume();
    }

    /**
     * Passing false restores the volume rather than unmuting specifically; setUnmuted(false) makes
     * the same restoreVolume call.
     */
    private void setMuted(boolean value) {
        if (value) {
            RadioSvc.volumeManager.mute();
        } else {
            RadioSvc.volumeManager.restoreVolume();
        }
    }

    private void setUnmuted(boolean value) {
        if (value) {
            RadioSvc.volumeManager.lowerVolume();
        } else {
            RadioSvc.volumeManager.restoreVolume();
        }
    }

    class VolumeObserver implements VolumeManager.VolumeCallback {
        /**
         * Every event triggers the same full refresh; the volume argument is ignored and reread
         * from the manager.
         */
        @Override
        public void onVolumeChanged(int volume) {
            scheduleUpdate();
        }

        @Override
        public void onMuteChanged() {
            scheduleUpdate();
        }

        @Override
        public void onLowVolumeChanged() {
            scheduleUpdate();
        }

        @Override
        public void onRestored() {
            scheduleUpdate();
        }
    }
}
