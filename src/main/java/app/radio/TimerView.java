/*
 * A seek panel for the player. A bar chart serves as a draggable timeline, labels show the cursor
 * position and a pending offset, two pickers step backward or forward by fixed seconds, and a
 * three-slot pad stores and recalls positions per source key. The host supplies duration,
 * position, live state and saved offsets, and every chosen time leaves through the TimeListener.
 * setHost must come before measuring, because initViews reads the host; onMeasure then lays
 * everything out, loads the slots for the current key and calls update. Slot times are
 * milliseconds, and -1 marks an empty slot.
 */
package app.radio;

import java.util.Hashtable;

public class TimerView extends BasePanel {
    static private final String TAG = TimerView.class.getSimpleName();
    private static final ScalableFloat labelStyle = new ScalableFloat(16, 2);
    private static Hashtable<String, long[]> savedTimes = new Hashtable();
    private PlayerPanel.PlayerHost host;
    private LabelElement endLabel;
    private LabelElement beginLabel;
    private LabelElement centerLabel;
    private BarChartView graph;
    private SkillBar minusPicker;
    private SkillBar plusPicker;
    private int width;
    private KeyPad slotBar;
    /**
     * Unscaled insets; onMeasure scales them by the display into margin.
     */
    private IntRect padding = new IntRect(5, 12, 5, 12, 1);
    /**
     * Resolved in onMeasure to the content width shared by the graph, the pickers and the slot
     * bar.
     */
    private ScalableInt spacing = new ScalableInt(200, 1);
    /**
     * The base TimeListener ignores every call, so the panel always has a listener to notify.
     */
    private TimeListener listener = new TimeListener();
    private IntRect margin = new IntRect();
    private ColorScheme style = new ColorScheme();
    private int color = 0xff222222;
    private int highlightColor = 0xffff0000;
    private int normalColor = 0xbb66cc66;
    private int warnColor = 0xbbcc6666;
    private int slotCount = 3;
    private String key = "";
    private long[] times = new long[slotCount];

    {
        // Every slot starts empty (-1) until offsets are loaded for a key.
        for (int i = 0; i < times.length; i++) {
            times[i] = -1;
        }
    }

    public TimerView() {
    }

    /**
     * Builds the child views on the first call, so host must be set before measuring; initViews
     * reads host.getMinuteLabel().
     */
    public void setHost(PlayerPanel.PlayerHost host) {
        this.host = host;
        initViews();
    }

    public void setClock(TimeListener clock) {
        // Null falls back to a do-nothing listener, so the listener field is never null.
        this.listener = (clock == null) ? new TimeListener() : clock;
    }

    public int getWidth() {
        return width;
    }

    public void setSpacing(ScalableInt spacing) {
        this.spacing.copyFrom(spacing);
    }

    /**
     * While live, the cursor sits at the end of the known duration and only filled slots stay
     * usable; otherwise the slots for the current station are reloaded.
     */
    public void update() {
        long duration = host.getDuration();
        // The range is set first so that, while live, the value set to the duration lies inside
        // it.
        graph.getBox().setRange(0, duration);
        if (host.isLive()) {
            graph.getBox().setValue(duration);
            centerLabel.setText(formatRange(duration, duration));
        }
        graph.fireCallback();
        // While live, the primary slot actions are turned off and only filled slots stay enabled;
        // otherwise the slots are reloaded for the current source key.
        if (host.isLive()) {
            markSlots();
        } else {
            loadKey(host.getServiceState().status.sourceKey);
        }

    }

    private void loadKey(String key) {
        this.key = key;
        loadTimes(this.key);
        // Primary actions come back on here after a live stream may have turned them off.
        slotBar.setPrimaryEnabled(true);
        markFilledSlots();
        graph.setValues(times);
    }

    private void markSlots() {
        slotBar.setPrimaryEnabled(false);
        for (int i = 0; i < times.length; i++) {
            slotBar.setButtonEnabled(i, times[i] > -1);
        }
    }

    private void markFilledSlots() {
        for (int i = 0; i < times.length; i++) {
            slotBar.setButtonEnabled(i, times[i] >= 0);
        }
    }

    public void markNow() {
        // Moves the cursor to the playback position, and the label shows "position / duration".
        long now = host.getPosition();
        graph.getBox().setValue(now);
        centerLabel.setText(formatRange(now, host.getDuration()));
        graph.fireCallback();
    }

    private void loadTimes(String stationKey) {
        times = host.loadOffsets(stationKey);

        // A missing or wrongly sized array is replaced by slotCount empty slots, so slot indexes 0
        // to 2 stay valid for the pad callbacks. For example, a stored array of two entries
        // becomes {-1,-1,-1}.
        if (times == null || times.length != slotCount) {
            times = new long[slotCount];
            for (int i = 0; i < times.length; i++) {
                times[i] = -1;
            }
        }
        graph.setValues(times);
    }

    public void setStyle(ColorScheme style) {
        this.style = style;
        applyStyle();
    }

    private void applyStyle() {
        // Before initViews has built the children there is nothing to colour; initViews calls this
        // at its end, so a scheme set earlier still takes effect.
        if (centerLabel == null) {
            return;
        }
        ColorScheme scheme = style;
        this.color = scheme.getBackground();
        this.highlightColor = scheme.getForeground();
        this.normalColor = scheme.getHighlight();
        this.warnColor = scheme.getAccent();

        graph.barColorsB = scheme.getTabTextColors();
        graph.gridColorsA = scheme.getTabIndicators();
        graph.barColorsA = new int[]{color, color};
        graph.gridColorsB = scheme.getTabBorders();
        graph.shadowColors = scheme.getTabColors();

        // Label and divider text uses a blend of the scheme's foreground and background with
        // factor 0.3.
        int textColor = ColorScheme.blend(scheme.getForeground(), scheme.getBackground(), 0.3f);
        centerLabel.setTextColor(textColor);
        endLabel.setTextColor(textColor);
        beginLabel.setTextColor(textColor);
        minusPicker.setDividerColor(textColor);
        plusPicker.setDividerColor(textColor);
        slotBar.setPalette(scheme);
    }

    @Override
    protected IntPoint onMeasure(DisplayConfig dm, GraphicsFactory2 gfx) {
        initViews();

        margin.copyFromScaled(padding, dm);
        width = spacing.resolve(dm);
        // Each label is measured with its widest sample text and fixed at that size plus a density
        // margin, then cleared, so its size does not change as its text changes.
        centerLabel.setFont(labelStyle);
        centerLabel.setText("◀:98:76 / 5:43:2▶*");
        centerLabel.attach(dm, gfx);
        IntPoint centerSize = centerLabel.getPageSize();
        // The cast applies to density before the multiply, so a density of 2.75 gives 2 extra
        // pixels.
        int extra = (int) dm.density * 1;
        centerLabel.setFixedSize(new IntPoint(centerSize.x + extra, centerSize.y + extra));
        centerLabel.setText(null);

        endLabel.setFont(labelStyle);
        endLabel.setText("60:00 ◀");
        endLabel.attach(dm, gfx);
        IntPoint minusSize = endLabel.getPageSize();
        endLabel.setFixedSize(new IntPoint(minusSize.x + extra, minusSize.y + extra));
        endLabel.setText(null);

        beginLabel.setFont(labelStyle);
        beginLabel.setText("▶ 60:00 ");
        beginLabel.attach(dm, gfx);
        IntPoint plusSize = beginLabel.getPageSize();
        beginLabel.setFixedSize(new IntPoint(plusSize.x + extra, plusSize.y + extra));
        beginLabel.setText(null);

        Logger3.logDebug(TAG, "minus size=" + endLabel.getPageSize() + " plus size=" + beginLabel.getPageSize());

        graph.attach(dm, gfx);
        IntPoint graphSize = graph.getPageSize();
        // The graph is stretched to the content width by widening its label bounds by the
        // difference and attaching it again; for example, width 300 and a graph width of 280 add
        // 20.
        if (graphSize.x != width) {
            IntPoint newsize = new IntPoint(graph.getBox().labelBounds);
            newsize.x += (width - graphSize.x);
            graph.getBox().setLabelSize(newsize);
            graph.attach(dm, gfx);
        }

        int w = width;
        int inset = (int) (config.density * 5.0F);
        // Each picker gets half the content width less a 5-density inset; width 300 at density 2
        // gives 140.
        minusPicker.setMaxWidth(new ScalableInt(w / 2 - inset));
        minusPicker.attach(dm, gfx);
        plusPicker.setMaxWidth(new ScalableInt(w / 2 - inset));
        plusPicker.attach(dm, gfx);

        // Slot buttons span the content width, and their minimum height is four fifths of the
        // minus picker's height.
        slotBar.setButtonMinSize(new IntPoint(width, minusPicker.getPageSize().y * 4 / 5, 0));
        slotBar.attach(dm, gfx);

        int flow = margin.left + margin.right + width;

        // This local value hides the spacing field: an 8-density gap between rows.
        int spacing = (int) (8 * dm.density);

        int y = margin.top;

        IntPoint cnt = centerLabel.getPageSize();
        // The centre label is centred across the full width. The end label sits flush against its
        // left edge and the begin label against its right edge, all three on one row.
        super.layoutChild(centerLabel, 0, y, flow, y + cnt.y, Types.Alignment.CENTER, Types.Alignment.CENTER);

        int centerX = flow / 2;
        int x = centerX - cnt.x / 2;

        IntPoint mps = endLabel.getPageSize();
        super.placeChild(endLabel, x - mps.x, y);

        mps = beginLabel.getPageSize();
        super.placeChild(beginLabel, centerX + cnt.x / 2, y);

        // The row advances by the begin label's height; the labels' fixed sizes keep that row
        // stable.
        y += mps.y + spacing;

        IntPoint ps = graph.getPageSize();
        super.layoutChild(graph, 0, y, flow, y + ps.y, Types.Alignment.CENTER, Types.Alignment.CENTER);

        mps = minusPicker.getPageSize();
        y += ps.y + spacing * 2;
        // The minus picker sits at the left margin and the plus picker is right-aligned on the
        // same row.
        super.placeChild(minusPicker, margin.left, y);
        mps = plusPicker.getPageSize();
        super.placeChild(plusPicker, margin.left + width - mps.x, y);
        y += mps.y + spacing * 2;

        mps = slotBar.getPageSize();
        super.placeChild(slotBar, margin.left + width - mps.x, y);

        y += mps.y;
        // Slots for the current key are loaded before update, which may load them again when the
        // stream is not live.
        key = host.getServiceState().status.sourceKey;
        loadTimes(key);
        update();
        // Width includes both margins; height ends below the slot bar plus the bottom margin.
        return new IntPoint(flow, y + margin.bottom);
    }

    @Override
    protected void onDraw(Canvas3 c) {
        c.setColor(color);
        c.setStyle(Canvas3.PaintStyle.FILL);
        // Background is a rounded rectangle with 8-density corners over the whole panel.
        c.drawRoundRect(0, 0, super.getPageSize().x, super.getPageSize().y,
                8 * config.density, 8 * config.density);
    }

    private void initViews() {
        // Runs only once: setHost and onMeasure both call this, and the existing centre label
        // marks the views as built.
        if (centerLabel != null) {
            return;
        }
        centerLabel = new LabelElement();
        centerLabel.setAlignment(Types.Alignment.CENTER, Types.Alignment.CENTER);
        endLabel = new LabelElement();
        endLabel.setAlignment(Types.Alignment.END, Types.Alignment.CENTER);
        beginLabel = new LabelElement();
        beginLabel.setAlignment(Types.Alignment.BEGIN, Types.Alignment.CENTER);
        graph = new BarChartView();
        graph.setShowLabels(true);
        graph.setHideGrid(true);
        // Every graph gesture updates the centre label, but only a release sends the time to the
        // listener.
        graph.getBox().listener = new ValueListener2() {
            @Override
            public void onDrag(long value) {
                centerLabel.setText(formatRange(value, host.getDuration()));
            }

            @Override
            public void onTap(long value) {
                centerLabel.setText(formatRange(value, host.getDuration()));
            }

            @Override
            public void onRelease(long value) {
                centerLabel.setText(formatRange(value, host.getDuration()));
                listener.onTimeChanged(value);
            }

            @Override
            public void onMove(long value) {
                centerLabel.setText(formatRange(value, host.getDuration()));
            }
        };
        // Offsets are in seconds (-300 is five minutes), and the labels take the host's minute
        // suffix.
        String title = host.getMinuteLabel();
        String[] minusLabels = new String[]{
                "5" + title, "1" + title, "15", "5"
        };
        minusPicker = new SkillBar(minusLabels,
                new int[]{-300, -60, -15, -5}
        );
        minusPicker.setListener(new SkillBar.Listener() {
            @Override
            public void onPointsAdded(int points) {
                // Points added while picking only preview the offset; committing them seeks.
                adjustTime(points);
            }

            @Override
            public void onPointsCommitted(int points) {
                applyOffset(points);
            }
        });

        String[] plusLabels = new String[]{
                "5", "15", "1" + title, "5" + title
        };
        plusPicker = new SkillBar(plusLabels,
                new int[]{
                        5, 15, 60, 300
                });
        plusPicker.setListener(new SkillBar.Listener() {
            @Override
            public void onPointsAdded(int points) {
                adjustTime(points);
            }

            @Override
            public void onPointsCommitted(int points) {
                applyOffset(points);
            }
        });

        KeyPad.ChoiceListener le = new KeyPad.ChoiceListener() {
            @Override
            public void onPrimary(int which) {
                // Primary recalls a filled slot and does nothing for an empty one.
                long t = times[which];
                if (t >= 0) {
                    listener.onTimeChanged(t);
                }
            }

            @Override
            public void onSecondary(int which) {
                // Secondary stores the current position in the slot, shows it on the graph,
                // enables the button and saves all slots under the current key.
                long now = host.getPosition();
                times[which] = now;
                graph.setValue(which, now);
                slotBar.setButtonEnabled(which, true);
                host.saveOffsets(key, times);
            }
        };
        KeyPad.Marker m = new KeyPad.Marker() {

        };
        slotBar = new KeyPad(3, m, le);
        applyStyle();

    }

    private void adjustTime(int value) {
        // A negative offset shows in the end label and a positive one in the begin label, clearing
        // the other; zero leaves both unchanged.
        if (value < 0) {
            styleLabel(endLabel, value);
            endLabel.setText(formatOffset(value));
            beginLabel.setText(null);

        } else if (value > 0) {
            styleLabel(beginLabel, value);
            beginLabel.setText(formatOffset(value));
            endLabel.setText(null);

        }
    }

    private void styleLabel(LabelElement v, int value) {
        if (isOutOfRange(value)) {
            v.setTextColor(warnColor);
        } else {
            v.setTextColor(normalColor);
        }
    }

    private void applyOffset(int value) {
        beginLabel.setText(null);
        endLabel.setText(null);
        // Out-of-range offsets are dropped. Example: with now at 10,000 ms, -15 gives -5,000 and
        // is ignored, while -5 seeks to 5,000.
        if (isOutOfRange(value)) {
            return;
        }
        long now = getNow();
        long time = now + value * 1000;

        if (time < 0) {
            time = 0;
        } else if (time > host.getDuration()) {
            time = host.getDuration();
        }
        listener.onTimeChanged(time);
    }

    private boolean isOutOfRange(int value) {
        long now = getNow();
        // The seconds offset is converted to milliseconds and tested against the range 0 to the
        // duration.
        long ms = now + value * 1000;
        return ms < 0 || ms > host.getDuration();
    }

    private String formatRange(long value, long value1) {
        return formatTime(value) + " / " + formatTime(value1);
    }

    /**
     * While live, "now" is the end of the buffered duration rather than the playback position.
     */
    public long getNow() {
        return host.isLive() ? host.getDuration() : host.getPosition();
    }

    private String formatOffset(int value) {
        int clamped = value;
        // Shown magnitude is capped at 3600 seconds, matching the "60:00" sample used for sizing.
        // Example: -75 gives "1:15 ◀", 90 gives "▶ 1:30", and an out-of-range offset shows "*"
        // instead of the arrow.
        if (clamped < -3600) {
            clamped = -3600;
        } else if (clamped > 3600) {
            clamped = 3600;
        }

        int abs = Math.abs(clamped);
        long m = abs / 60;
        long s = abs - m * 60;
        String text = "" + m + ":" + (s < 10 ? "0" : "") + s;
        String marker = isOutOfRange(value) ? "*" : value > 0 ? "▶" : "◀";
        return value > 0 ? marker + " " + text : text + " " + marker;
    }

    private String formatTime(long value) {

        // Hours appear only when nonzero. Example: 3,725,000 ms gives "1:02:05" and 65,000 ms
        // gives "01:05".
        long h = value / (3600 * 1000);
        value -= h * 3600 * 1000;
        long m = value / (60 * 1000);
        value -= m * 60 * 1000;
        long s = value / 1000;
        String text = (h > 0 ? h + ":" : "") + (m < 10 ? "0" : "") + m + ":";
        text = text + ((s < 10) ? "0" : "") + s;
        return text;
    }

    /**
     * Receives the chosen position in milliseconds; subclasses override onTimeChanged to act on
     * it.
     */
    public static class TimeListener {

        public void onTimeChanged(long newTime) {
        }
    }
}
