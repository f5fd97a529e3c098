/*
 * Lays out a vertical stack of a now-playing bar, a seek timer and a speed slider, and forwards
 * seek and speed changes from them to a PlaybackListener. A PlayerHost, passed to all three
 * children through setHost, supplies timing and track data. Its service state also provides the
 * color scheme during measuring, so setHost must come before measure. Each child is measured,
 * shrunk once if it comes out wider than its target, then placed in a full-width band.
 */
package app.radio;

public class PlayerPanel extends BasePanel
{
    private static final String LOG_TAG = PlayerPanel.class.getSimpleName();

    public static interface PlayerHost {

        // time properties.
        float getSpeed();
        long getDuration();
        long getPosition();

        // playback states.
        boolean isLive();

        // id info.
        ServiceState getServiceState();
        TrackInfo getTrackInfo();       // current track info.
        String getMinuteLabel();

        // persist.
        void saveOffsets(String rs, long[] vals);
        long[] loadOffsets(String rsType);
    }

    public static class TrackInfo {
        public String label = "A";
        public String title;
        public String subtitle;
    }

    /**
     * The default listener does nothing, so seek and speed events are dropped until a real one is
     * set.
     */
    public static class PlaybackListener {
        public void onSpeedChanged(float speed) {
        }
        public void onSeekTo(long offset) {
        }
    }

    // event handler.
    private PlayerHost host;

    // layout padding.
    private IntRect contentPadding = new IntRect(0, 0, 0, 0, 1);
    private PlaybackListener playbackListener = new PlaybackListener();
    private IntRect titlePadding = new IntRect();
    private int textColor = 0xFF000000;
    private IntRect subtitlePadding = new IntRect();
    private NowPlayingBar titleBar = new NowPlayingBar();
    private TimerView seekBar;
    private ValueSlider speedBar;

    public PlayerPanel()
    {
        titleBar.setFixedSize(new ScalableInt(320, 1));

        seekBar = new TimerView();
        // The callbacks read playbackListener when they fire, so a listener set later still
        // receives events.
        seekBar.setClock(new TimerView.TimeListener() {
            @Override
            public void onTimeChanged(long posn) {
                Logger3.logDebug(LOG_TAG, "seek " + posn);
                playbackListener.onSeekTo(posn);
            }
        });

        speedBar = new ValueSlider();
        speedBar.setValueHandler(new ValueSlider.ValueHandler() {
            @Override
            public void onValueChanged(float val) {
                Logger3.logDebug(LOG_TAG, "speed " + val);
                playbackListener.onSpeedChanged(val);
            }
        });
    }

    public void setPadding(IntRect p)
    {
        contentPadding.copyFrom(p);
    }

    public void setHost(PlayerHost h)
    {
        host = h;
        seekBar.setHost(host);
        speedBar.setValueSource(host);
        titleBar.setHost(host);
    }

    public void setPlaybackListener(PlaybackListener l)
    {
        // Null restores the no-op listener, so the child callbacks never call through a null
        // reference.
        playbackListener = (l == null) ? new PlaybackListener() : l;
    }

    /** public interface. */
    public void refreshControls()
    {
        if (config == null) {
            return;
        }

        seekBar.update();
        titleBar.refreshText();
    }

    public void stopSeeking()
    {
        seekBar.markNow();
    }

    @Override
    protected IntPoint onMeasure(DisplayConfig s, GraphicsFactory2 gx)
    {
        int wid, y;
        IntPoint sz;

        titlePadding.copyFromScaled(contentPadding, s);

        // get panel size.
        int margin = (int) (8 * s.density);
        // Targets come from screen dpi and width. For example, with dpi 160, density 1 and width
        // 480: margin is 8, seekHeight is 368, seekWidth is 640 clamped to 472, and the gap
        // padding below is 27.
        int seekHeight = (int) (2.3f * s.dpi);
        int seekWidth = (int) (4 * s.dpi);

        if (seekWidth > s.width - margin) {
            seekWidth = s.width - margin;
        }
        if (seekHeight > s.width - margin) {
            seekHeight = s.width - margin;
        }

        y = titlePadding.top;

        double dpi = s.dpi;
        final int padding = (int) (dpi * 0.17);

        // title, stacked vertically with the other bars.
        titleBar.setFixedSize(new ScalableInt(seekHeight, 0));
        titleBar.attach(s, gx);

        sz = titleBar.getPageSize();

        // fit by hack.
        if (sz.x != seekHeight) {
            // Shrinks the requested width by the overshoot and measures once more. For example,
            // target 368 with page width 378 gives an overshoot of 10, so a bar of width 368 is
            // asked for 358. This settles when the overshoot is fixed padding; there is no further
            // retry.
            wid = sz.x - seekHeight;
            wid = titleBar.getWidth() - wid;
            titleBar.setFixedSize(new ScalableInt(wid, 0));
            titleBar.attach(s, gx);

            sz = titleBar.getPageSize();
        }

        // Each child gets a band as wide as the screen, from y down by its own height, centered
        // horizontally and aligned to the top.
        super.layoutChild(titleBar,
                0, y, s.width, y + sz.y,
                Types.Alignment.CENTER, Types.Alignment.BEGIN);
        // y accumulates the top padding, each child's height, a gap after each of the first two
        // children and the bottom padding after the last.
        y += sz.y + padding;

        // seek bar

        seekBar.setSpacing(new ScalableInt(seekWidth, 0));
        seekBar.attach(s, gx);

        sz = seekBar.getPageSize();

        // fit by hack.
        if (sz.x != seekWidth) {
            // The same one-step correction, applied through the seek bar's spacing value.
            wid = sz.x - seekWidth;
            wid = seekBar.getWidth() - wid;
            seekBar.setSpacing(new ScalableInt(wid, 0));
            seekBar.attach(s, gx);
            sz = seekBar.getPageSize();
        }

        super.layoutChild(seekBar,
                0, y, s.width, y + sz.y,
                Types.Alignment.CENTER, Types.Alignment.BEGIN);
        y += sz.y + padding;

        // speed bar
        speedBar.attach(s, gx);
        sz = speedBar.getPageSize();

        // fit by hack.
        if (sz.x != seekWidth) {
            wid = sz.x - seekWidth;
            // The speed bar is also corrected against seekWidth, so both lower bars aim for the
            // same width.
            wid = speedBar.getAvailableWidth() - wid;
            speedBar.setMaxWidth(new ScalableInt(wid, 0));
            speedBar.attach(s, gx);
            sz = speedBar.getPageSize();
        }

        super.layoutChild(speedBar,
                0, y, s.width, y + sz.y,
                Types.Alignment.CENTER, Types.Alignment.BEGIN);
        y += sz.y + titlePadding.bottom;

        // whole view is used.
        sz = new IntPoint(s.width, y);

        Logger3.logDebug(LOG_TAG, "paneSize=" + sz);

        // A host with a station must be set before measure, because this call reads
        // host.getServiceState() without a null check.
        applyColors(host.getServiceState().tuning.colors);

        // Refreshes the seek timer and the bar text now that the children are measured and
        // colored.
        refreshControls();

        return sz;
    }

    public void setColorScheme(ColorScheme clr)
    {
        applyColors(clr);

        container.invalidate();
    }

    private void applyColors(ColorScheme clr)
    {
        // The panel fill sits 10 percent of the way from the scheme's background to its
        // foreground. The same scheme then goes to all three children.
        textColor = ColorScheme.blend(clr.getBackground(), clr.getForeground(), 0.1f);

        titleBar.setColorScheme(clr);
        seekBar.setStyle(clr);
        speedBar.setPalette(clr);
    }

    @Override
    protected void onDraw(Canvas3 c)
    {
        // style.
        c.setStyle(Canvas3.PaintStyle.FILL);
        c.setColor(textColor);
        // Fills the region that getClipBounds reports into subtitlePadding with textColor.
        c.fillRect(c.getClipBounds(subtitlePadding));
    }

}
