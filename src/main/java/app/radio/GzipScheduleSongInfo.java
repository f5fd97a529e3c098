/*
 * Builds a week of program schedules for a channel from a stored compressed file. fetchSchedule
 * loads the file at a path derived from the channel id and reads it through XorInputStream2, keyed
 * by the id, and a GZIP stream. It then loads the result into a Schedule2, whose time zone drives
 * the calendar. buildWeek calls findDaySchedule for seven consecutive days; each call picks a
 * matching day entry and turns its segments into Schedule slots. The resulting array is indexed by
 * DAY_OF_WEEK - 1, with Sunday at 0, and updateSlot uses the same index for the current day.
 */
package app.radio;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

public class GzipScheduleSongInfo extends HttpMetaSource {
    private static final String tag = GzipScheduleSongInfo.class.getSimpleName();

    public GzipScheduleSongInfo() {
        super(GzipScheduleSongInfo.class.toString());
    }

    /**
     * Tries three lookups in turn. First an entry whose date equals the formatted calendar date,
     * then the last entry on the same weekday, then the nearest entry on any of the six preceding
     * weekdays. Returns null when nothing matches.
     */
    private Schedule findDaySchedule(Schedule2 schedule2, Calendar cal) {

        final String dateCacheFileName = DateUtil.formatDate(cal);
        DaySchedule daySchedule = null;
        // try direct
        for (DaySchedule d : schedule2.days) {
            if (d.date.equals(dateCacheFileName)) {
                daySchedule = d;
                break;
            }
        }

        // try exact week day
        if (daySchedule == null)
            daySchedule = findDayByWeekday(schedule2, cal.get(GregorianCalendar.DAY_OF_WEEK));

        // try in the past 6 days
        if (daySchedule == null) {
            int weekday = cal.get(GregorianCalendar.DAY_OF_WEEK);
            for (int i = 1; i <= 6; i++) {
                int pastWeekday = weekday - i;
                // Weekdays run from 1 to 7, so stepping back wraps around: Monday (2) minus 3 is
                // -1, and adding 7 gives 6, Friday.
                if (pastWeekday <= 0) {
                    pastWeekday += 7;
                }
                daySchedule = findDayByWeekday(schedule2, pastWeekday);
                if (daySchedule != null) {
                    break;
                }
            }
        }

        if (daySchedule != null) {
            Schedule schedule = new Schedule(cal.getTimeZone());
            long offset = DateUtil.millisUntilNextDay(cal);
            // Each day's schedule expires at cal's current time plus the offset
            // DateUtil.millisUntilNextDay returns for that day.
            schedule.expireAt = cal.getTimeInMillis() + offset;
            for (Segment segment : daySchedule.segments) {
                // Segment times are HHMM integers, so 1930 becomes 19*60 + 30 = 1170 minutes.
                int startMinute = segment.startTime / 100 * 60 + segment.startTime % 100;
                int endMinute = segment.endTime / 100 * 60 + segment.endTime % 100;
                Program program = schedule2.programs.get(segment.programIndex);
                String title = program.name;
                if (segment.repeat) {
                    title += " (重播)";
                }

                if (!TextUtils2.isNullOrEmpty(program.dj)) {
                    title += "\n" + program.dj;
                }

                schedule.appendSlot(startMinute, endMinute, title);
            }

            return schedule;
        }

        return null;
    }

    private DaySchedule findDayByWeekday(Schedule2 schedule, int weekday) {
        DaySchedule daySchedule;
        // Scanning from the end makes the last matching entry in the list win.
        for (int i = schedule.days.size() - 1; i >= 0; i--) {
            daySchedule = schedule.days.get(i);
            final String yymmdd = daySchedule.date;
            // Dates are six-digit yymmdd strings read as years 2000 onward; a shorter string
            // throws, and the exception reaches fetchSchedule.
            final int year = Integer.parseInt(yymmdd.substring(0, 2));
            final int month = Integer.parseInt(yymmdd.substring(2, 4));
            final int day = Integer.parseInt(yymmdd.substring(4, 6));
            // This calendar uses the default zone, but only its weekday is read.
            GregorianCalendar dayInFuture = new GregorianCalendar(year + 2000, month - 1, day);
            if (dayInFuture.get(GregorianCalendar.DAY_OF_WEEK) == weekday) {
                return daySchedule;
            }
        }

        return null;
    }

    private Schedule[] buildWeek(Schedule2 schedule2, Calendar cal) {
        Schedule[] schedules = new Schedule[7];
        for (int i = 0; i < 7; i++) {
            Schedule s = findDaySchedule(schedule2, cal);
            // Stores each result by weekday rather than loop index, so Sunday's schedule lands at
            // 0 whatever day the loop starts on.
            schedules[cal.get(GregorianCalendar.DAY_OF_WEEK) - 1] = s;
            // cal is changed in place; after seven steps it is one week later, on the same weekday
            // it started on.
            cal.add(GregorianCalendar.HOUR_OF_DAY, 24);
        }
        return schedules;
    }

    @Override
    protected String fetchSchedule() {
        if (channelId == null) {
            return null;
        }

        try {
            String cacheFileName2 = channelId;
            // Channel "abc-1" reads "/sch/abc/abc-1". An id without '-' makes substring throw, and
            // the exception message is returned.
            String path = "/sch/" + cacheFileName2.substring(0, cacheFileName2.indexOf('-')) + "/" + cacheFileName2;
            File file = AppServices.getInstance().getDataSource().getStore().fetchFile(path, null);
            if (file == null) {
                return "Not found";
            }

            JsonValue2 node;
            // try-with-resources closes the GZIP, XOR and file streams in reverse order of
            // opening.
            try (FileInputStream fin = new FileInputStream(file);
                 XorInputStream2 xin = new XorInputStream2(fin, channelId);
                 GZIPInputStream gz = new GZIPInputStream(xin)) {
                node = NodeUtils.parse(gz);
            }

            Schedule2 schedule2 = new Schedule2();
            schedule2.load(node);
            TimeZone timezone = TimeZone.getTimeZone(schedule2.timezone);
            final Calendar cal = new GregorianCalendar(timezone);
            Schedule[] schedules = buildWeek(schedule2, cal);
            if (schedules == null) {
                return "E1";
            }

            cachedSchedules = schedules;
            // buildWeek left cal a week ahead on the same weekday, so this index still selects
            // today.
            currentSchedule = schedules[cal.get(GregorianCalendar.DAY_OF_WEEK) - 1];
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return ex.getMessage();
        }
    }

    @Override
    protected String updateSlot() {
        Schedule[] schedule1 = cachedSchedules;
        if (schedule1 == null) {
            schedule1 = schedules;
        }
        if (schedule1 != null) {
            final Calendar cal = new GregorianCalendar(schedule1[0].zone);
            // The current weekday, taken in the zone of the first schedule, picks which day's
            // slots are searched.
            currentSlot = schedule1[cal.get(GregorianCalendar.DAY_OF_WEEK) - 1].findCurrent();
        }
        return null;
    }
}
