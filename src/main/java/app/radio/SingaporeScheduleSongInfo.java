/*
 * Builds a week of program schedules from a station's programmes API. fetchProgrammes reads each
 * show's weekly showtimes, given as an ISO weekday and UTC times, and converts them to Singapore
 * local minutes. It files them into seven Schedule objects indexed like Calendar.DAY_OF_WEEK - 1,
 * and fillGaps then moves any part of a slot running past midnight into the next day. updateSlot
 * searches currentSchedule, or the inherited schedule. Returns "Failed" on error and null
 * otherwise, including for an all-empty result, which leaves the cached schedules unchanged.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class SingaporeScheduleSongInfo extends PlayoutHistoryProvider {
    private static final String tag2 = SingaporeScheduleSongInfo.class.getSimpleName();

    public SingaporeScheduleSongInfo() {
        super(tag2, "UTF-8");
    }

    public SingaporeScheduleSongInfo(String charset) {
        super(tag2, charset);
    }

    @Override
    protected String updateSlot() {
        Schedule schedule1 = currentSchedule;
        if (schedule1 == null) {
            schedule1 = schedule;
        }
        if (schedule1 != null) {
            currentSlot = schedule1.findCurrent();
        }
        return null;
    }

    @Override
    protected String fetchSchedule() {
        return fetchProgrammes();
    }

    private String fetchProgrammes() {
        final String url = "http://laylio.radioactive.sg/api/stations/XXXZZZ/programmes";
        // The station id from getChannelId is substituted into the fixed programmes endpoint.
        String apiUrl = url.replace("XXXZZZ", super.getChannelId());

        TimeZone timezone = TimeZone.getTimeZone("Asia/Singapore");
        final Calendar cal = new GregorianCalendar(timezone);
        TimeZone defaultZone = cal.getTimeZone();
        // The zone offset in minutes, so UTC+8 gives 480.
        int offsetMinute = defaultZone.getOffset(cal.getTimeInMillis()) / 60 / 1000;

        final Schedule[] schedules = new Schedule[7];
        // All seven schedules share one expiry: the current time plus this offset.
        long offset = DateUtil.millisUntilNextDay(cal);

        for (int i = 0; i < schedules.length; i++) {
            schedules[i] = new Schedule(TimeZone.getTimeZone("Asia/Singapore"));
            schedules[i].expireAt = cal.getTimeInMillis()+ offset;
        }

        connection = super.openConnection(apiUrl, false);
        try {
            InputStream input = connection.getInputStream();
            JsonArray schedule2 = (JsonArray) JsonIo.parse(new BufferedReader(new InputStreamReader(input)));
            for (int i = 0; i < schedule2.size(); i++) {
                JsonObject show = schedule2.getObject(i);
                JsonArray showtimes = show.getArray("showtimes");
                String title = show.getString("name");
                for (int j = 0; j < showtimes.size(); j++) {
                    JsonObject showtime = showtimes.getObject(j);
                    int day = showtime.getInt("weekday_iso");
                    int startTimeMinutes = TimeParser.parseMinutes(showtime.getString("start_time_utc"));
                    int endTimeMinutes = TimeParser.parseMinutes(showtime.getString("end_time_utc"));
                    if (startTimeMinutes < 0 || endTimeMinutes < 0) {
                        throw new Exception("Parse time");
                    }
                    // A 20:00 UTC start is 1200 + 480 = 1680, which is past local midnight.
                    startTimeMinutes += offsetMinute;
                    endTimeMinutes += offsetMinute;

                    // a show starting after local midnight belongs to the next weekday
                    if (startTimeMinutes >= 60*24) {
                        day++;
                        if (day == 8) {
                            day = 1;
                        }
                        startTimeMinutes -= 60 * 24;

                        // The end is wrapped only if it stays at or after the new start; otherwise
                        // it stays above 1440, and fillGaps splits it later.
                        if (endTimeMinutes >= 60*24 && endTimeMinutes - 60*24 >= startTimeMinutes) {
                            endTimeMinutes -= 60 * 24;
                        }
                    }
                    // ISO Monday 1 through Saturday 6 keep their number and Sunday 7 becomes 0.
                    // This matches the DAY_OF_WEEK - 1 index used for currentSchedule below.
                    Schedule daySchedule1 = schedules[day % 7];
                    daySchedule1.insertSlot(startTimeMinutes, endTimeMinutes, title);
                }
            }

            // Returning null here keeps the previous cachedSchedules and currentSchedule.
            if (allEmpty(schedules)) {
                return null;
            }

            fillGaps(schedules);

            cachedSchedules = schedules;
            currentSchedule = schedules[cal.get(GregorianCalendar.DAY_OF_WEEK) - 1];
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Failed";
        }
    }

    /**
     * For each day whose last slot ends after 1440, the overflow moves to minute 0 of the next
     * day, wrapping Saturday into Sunday. A slot from 1380 to 1500 is cut at 1440, and 0 to 60 is
     * added to the next day. Only the last slot in each list is checked.
     */
    private void fillGaps(Schedule[] schedules) {
        for (int i = 0; i < schedules.length; i++) {
            Schedule schedule = schedules[i];
            Schedule nextSchedule = schedules[(i+1) % schedules.length];
            List<TimeSlot> slots = schedule.getSlots();
            if (slots == null || slots.size() == 0) {
                continue;
            }

            TimeSlot last = slots.get(slots.size()-1);
            if (last.endMinute > 60*24) {
                nextSchedule.insertSlot(0, last.endMinute - 60 * 24, last.title);
                last.endMinute = 60*24;
            }
        }
    }

    private boolean allEmpty(Schedule[] schedules) {
        for (int i = 0; i < schedules.length; i++) {
            List<TimeSlot> slots = schedules[i].getSlots();
            if (slots != null && slots.size() > 0) {
                return false;
            }
        }
        return true;
    }
}
