package com.tellenix.bestradios;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.radio.ColorScheme;
import app.radio.Schedule;
import app.radio.ScheduleView2;
import app.radio.Station;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDaysTest {

    @Test
    public void aPickedDayStaysWhileTheStationPlaysAndADayWithoutScheduleIsSkipped() {
        LiveStation.startApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScheduleView2 view = new ScheduleView2(activity, new ColorScheme());
        activity.setContentView(view);

        // a week with one show a day, except one day that the server left out
        TimeZone zone = TimeZone.getTimeZone("GMT");
        // Today is taken in GMT, the same zone the schedules use.
        int today = new GregorianCalendar(zone).get(Calendar.DAY_OF_WEEK);
        // The missing day is never today.
        int missing = today == Calendar.WEDNESDAY ? Calendar.THURSDAY : Calendar.WEDNESDAY;
        // The picked day is neither today nor the missing day.
        int picked = today == Calendar.MONDAY || missing == Calendar.MONDAY ? Calendar.TUESDAY : Calendar.MONDAY;
        Station station = new Station();
        // Slots are indexed by DAY_OF_WEEK - 1, so Sunday (1) is at 0.
        station.bitrates = new Schedule[7];
        for (int dow = 1; dow <= 7; dow++) {
            if (dow == missing)
                continue;
            station.bitrates[dow - 1] = new Schedule(zone);
            station.bitrates[dow - 1].appendSlot(0, 60, "day " + dow);
        }
        view.onSongChanged(station);
        AppRun.idle(100);

        // the day cells run Monday to Sunday; a tap shows that day's shows
        ViewGroup days = (ViewGroup) view.getChildAt(1);
        // This maps Calendar days to Monday-first cells: Monday (2) gives (2+5)%7 = 0, and Sunday
        // (1) gives 6.
        days.getChildAt((picked + 5) % 7).performClick();
        AppRun.idle(100);
        ListView list = (ListView) view.getChildAt(0);
        // assertSame requires the list to hold that very slot object, not an equal copy.
        assertSame(station.bitrates[picked - 1].getSlots().get(0), list.getAdapter().getItem(0));

        // the next song keeps the picked day, and the day without schedule leaves it shown
        view.onSongChanged(station);
        days.getChildAt((missing + 5) % 7).performClick();
        AppRun.idle(100);
        assertSame(station.bitrates[picked - 1].getSlots().get(0), list.getAdapter().getItem(0));
    }
}
