/*
 * Shows the current station's program schedule as a list of time slots. A day-of-week selector
 * appears at the bottom when the station supplies a schedule per weekday. Player callbacks,
 * attachment and theme changes all go through updateSchedule. It posts to the UI thread and shows
 * either a single schedule, a weekly set, or an empty list with placeholder text. The week
 * selector and setSelectedDow share weekSchedules and selectedDow, so a day the user picked
 * survives later refreshes.
 */
package app.radio;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class ScheduleView2 extends RelativeLayout implements RadioControlListener {
    private static final String TAG = ScheduleView2.class.getSimpleName();
    /**
     * currentDow and selectedDow hold Calendar.DAY_OF_WEEK values, 1 for Sunday through 7 for
     * Saturday, or -1 before any weekly schedule was shown.
     */
    private int currentDow = -1;
    private Schedule currentSchedule;
    private Handler handler = null;
    private ScheduleAdapter adapter;
    private TextView emptyView = null;
    private ListView listView;
    private int selectedDow = -1;
    private ColorScheme theme;
    /**
     * One schedule per weekday, indexed by DAY_OF_WEEK minus 1; an entry may be null, and then
     * that day cannot be selected.
     */
    private Schedule[] weekSchedules;
    private WeekView dowSelector;
    class TimeSlotView extends TextView {
        TimeSlot slot;
        public TimeSlotView(Context context) {
            super(context);
            // Blank padding row whose text is two line breaks, so it takes up vertical space
            // without showing content.
            setText("\n\n");
            setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConfig.textSize);
            setGravity(Gravity.CENTER);
            setBackgroundColor(theme.getBackground());
            TypedValue.applyDimension(2, 3, getResources().getDisplayMetrics());
        }

        public TimeSlotView(Context context, TimeSlot timeSlot) {
            super(context);

            DisplayMetrics dm = getResources().getDisplayMetrics();

            slot = timeSlot;
            setText(timeSlot.formatWithOriginal(TimeZone.getDefault()));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConfig.textSize);
            setGravity(Gravity.CENTER);
            setBackgroundColor(theme.getBackground());
            // The base text color is a blend of foreground and background at 0.4. State -1 uses it
            // as is, state 1 uses the full foreground, and any other state mixes it half and half
            // with the highlight color.
            int faint = theme.blend(theme.getForeground(), theme.getBackground(), 0.4f);
            if (timeSlot.state == -1) {
                setTextColor(faint);

            } else if (timeSlot.state == 1) {
                setTextColor(theme.getForeground());

            } else {
                setTextColor(theme.blend(faint, theme.getHighlight(), 0.5f));
            }
            // 3 sp converted to pixels serves as both top and bottom padding and as extra line
            // spacing.
            int margin = (int) TypedValue.applyDimension(2, 3, dm);
            setPadding(0, margin, 0, margin);
            setLineSpacing(margin, 1.0f);
        }
    }

    /**
     * Adapter serving views that setListItems builds up front instead of inflating them in
     * getView. convertView is ignored, so every row is a distinct view object kept in views.
     */
    class ScheduleAdapter implements ListAdapter {
        private List<DataSetObserver> observers = new ArrayList<>();
        private List<TimeSlot> items;
        private List<View> views;
        private boolean showPadding = true;
        private List<TimeSlot> listItems;

        /**
         * Rebuilds all rows. When the list is non-empty and padding is on, a blank row is added
         * above and below the slots, so three slots give five rows. Observers are then told the
         * data changed.
         */
        public void setListItems(List<TimeSlot> list) {
            Logger2.debug(TAG, "setListItems size=" + list.size());
            listItems = list;
            items = new ArrayList<>(list);
            views = new ArrayList<>();
            if (showPadding && list.size() > 0) {
                views.add(new TimeSlotView(getContext()));
            }
            for (TimeSlot item : items) {
                TimeSlotView v = new TimeSlotView(getContext(), item);
                views.add(v);
            }
            if (showPadding && list.size() > 0) {
                views.add(new TimeSlotView(getContext()));
            }
            // Iteration holds the same lock as register and unregister, so the list is not
            // modified while observers are notified.
            synchronized (observers) {
                for (DataSetObserver observer : observers) {
                    observer.onChanged();
                }
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public Object getItem(int position) {
            if (items == null) return null;
            if (position < items.size()) return items.get(position);
            if (position == items.size() && showPadding) return new Object();
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (views == null || position >= views.size()) return null;
            return views.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return views == null || views.size() == 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver obs) {
            Logger2.debug(TAG, "registerDataSetObserver ");
            synchronized (observers) {
                observers.add(obs);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver obs) {
            Logger2.debug(TAG, "unregisterDataSetObserver ");
            synchronized (observers) {
                observers.remove(obs);
            }
        }

        @Override
        public int getCount() {
            // Counts built views, padding rows included, not slots; before the first setListItems
            // it is 0.
            return items == null ? 0 : views.size();
        }
        @Override
        public boolean isEnabled(int i) {
            return true;
        }


    }

    public ScheduleView2(Context context, ColorScheme theme) {
        super(context);
        this.theme = theme;

        // The handler is bound to the thread that constructs the view, and setSelectedDow posts
        // day changes through it.
        handler = new Handler();
        
        adapter = new ScheduleAdapter();
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(0xff113311));
        listView.setDividerHeight((int)(1.0f*getResources().getDisplayMetrics().scaledDensity));
        addView(listView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        dowSelector = new WeekView(context);
        dowSelector.setDowLstn(new WeekView.OnDayClickListener() {
            @Override
            public void onDaySelected(int dow) {
                setSelectedDow(dow);
            }
        });
        LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(dowSelector, rlp);
        applyTheme();
    }

    private void applyTheme() {
        if (listView != null) {
            // Theme changes recolor the list background and the placeholder text. Slot rows pick
            // up new colors only when rebuilt, which setTheme triggers through updateSchedule.
            listView.setBackgroundColor(theme.getDimText());
        }
        if (emptyView != null) {
            emptyView.setTextColor(theme.getFaintText());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads the current station's schedule each time the view is attached, so it shows data
        // before any player callback arrives.
        updateSchedule(RadioSvc.playerApi.getStation());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPlayingChanged(boolean playing) {

    }

    @Override
    public void onTrackStarted(Station station) {

    }

    @Override
    public void onTrackUpdated(Station station) {

    }

    @Override
    public void onTrackEnded(Station station) {

    }

    @Override
    public void onProgressChanged(Station station) {
        // Progress and song changes both rebuild the list from the station passed in.
        updateSchedule(station);
    }

    @Override
    public void onSongChanged(Station station) {
        updateSchedule(station);
    }

    @Override
    public void setTheme(ColorScheme theme) {
        this.theme = theme;
        applyTheme();
        updateSchedule(RadioSvc.playerApi.getStation());
    }

    private void updateSchedule(final Station station) {
        // Posted to the view's queue, so list and child view changes run on the UI thread even
        // when the callback comes from another thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (station.bitrate == null && station.bitrates == null) {
                    showEmptySchedule();
                    showEmptyView();

                } else {
                    // A weekly array takes precedence over the single bitrate schedule; either
                    // path also removes the empty placeholder.
                    if (station.bitrates != null) {
                        setSchedules(station.bitrates, false);

                    } else {
                        showSchedule(station.bitrate);
                    }
                    hideEmptyView();

                }
            }
        });
    }

    /**
     * Select the dow schedule to view.
     */
    private void setSelectedDow(final int dow) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Days whose schedule is null, or any day before a weekly schedule was loaded, are
                // ignored, leaving the selection and list unchanged. A null slot list is shown as
                // empty.
                if (weekSchedules != null && weekSchedules[dow - 1] != null) {
                    selectedDow = dow;
                    // dow is 1-based; the array is 0-based.
                    List<TimeSlot> slots = weekSchedules[selectedDow - 1].getSlots();
                    if (slots == null) slots = new ArrayList<TimeSlot>();
                    adapter.setListItems(slots);
                    dowSelector.setSelectDow(dow);
                }
            }
        };

        handler.post(r);
    }

    private void showSchedule(Schedule s) {
        currentSchedule = s;

        // currentDow is taken in the schedule's own time zone, so near midnight it can differ from
        // the device's weekday.
        currentDow = new GregorianCalendar(s.getZone()).get(Calendar.DAY_OF_WEEK);

        adapter.setListItems(currentSchedule.getSlots());
        // A single schedule has no weekdays to choose from, so the selector is hidden.
        dowSelector.setVisibility(GONE);
    }

    private void setSchedules(Schedule[] schedules, boolean forceUpdate) {
        weekSchedules = schedules;
        // Today's weekday comes from the zone of the first schedule. For example, a Tuesday there
        // gives 3, and with no prior selection the schedule at index 2 is shown.
        currentDow = new GregorianCalendar(schedules[0].getZone()).get(Calendar.DAY_OF_WEEK);
        // forceUpdate resets the selection to today, discarding a day the user picked.
        if (selectedDow == -1 || forceUpdate) selectedDow = currentDow;
        // If the selected day has no schedule, the list and selector keep whatever they showed
        // before.
        if (weekSchedules[selectedDow - 1] != null) {
            List<TimeSlot> slots = weekSchedules[selectedDow - 1].getSlots();
            if (slots == null) slots = new ArrayList<TimeSlot>();
            adapter.setListItems(slots);
            dowSelector.setVisibility(VISIBLE);
            dowSelector.setCurDow(currentDow);
            dowSelector.setSelectDow(selectedDow);
        }
    }

    private void showEmptySchedule() {
        Logger2.info(TAG, "setEmptySchedule()");
        adapter.setListItems(new ArrayList<TimeSlot>());
        dowSelector.setVisibility(GONE);
    }

    private void showEmptyView() {
        // Creates the placeholder at most once; hideEmptyView clears the field so a later call
        // builds a new one.
        if (emptyView != null) return;

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        emptyView = new TextView(getContext());
        emptyView.setText(getResources().getString(R.string.s_noSchedule));
        emptyView.setTextSize(18);
        // The initial text color comes from the controller's current tuning colors rather than the
        // theme field; applyTheme recolors it from the field on later theme changes.
        ColorScheme theme = StreamRegistry.getInstance().getController().getState().tuning.colors;
        emptyView.setTextColor(theme.getFaintText());

        addView(emptyView, params);

    }

    private void hideEmptyView() {
        if (emptyView == null) return;

        removeView(emptyView);
        emptyView = null;

    }

}
