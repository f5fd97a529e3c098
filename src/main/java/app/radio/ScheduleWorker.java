/*
 * Downloads a weekly schedule as JSON through CachingHttpFetcher, keyed by the channel id, and
 * turns each of seven day entries into a Schedule of TimeSlots measured in minutes. The time zone
 * comes from the first event's UTC offset. shiftWrapping and resolveOverlaps then normalize each
 * day's slots: past-midnight times are moved beyond 1440 and overlaps are clipped. The results go
 * into cachedSchedules, and today's entry becomes currentSchedule. It returns null on success and
 * "err" on any exception.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class ScheduleWorker extends HttpMetaSource
{
    public ScheduleWorker() {
        super(ScheduleWorker.class.toString());
    }

    @Override
    protected String fetchSchedule() {
        String error = null;

        String channelId = super.getChannelId();
        CachingHttpFetcher fetcher = new CachingHttpFetcher(channelId);
        // The seven slots are indexed 0 to 6. Index 0 is matched to Calendar's Sunday at the end
        // of the method.
        Schedule[] listItem = new Schedule[7];
        try {
            InputStream stream = fetcher.open();
            InputStreamReader isr = new InputStreamReader(stream);
            BufferedReader reader = new BufferedReader(isr);
            JsonObject obj = JsonIo.parseObject(reader);
            JsonArray items = obj.getArray("schedule");

            // Get timezone offset from one of the events
            String offsetText = JsonIo.lookupPath(items, new String[]{"0", "events", "0", "utcOffset"});
            // Offset in minutes, e.g. 570 gives GMT+9:30. A negative offset yields text such as
            // GMT-7:30.
            int offset = Integer.parseInt(offsetText);
            // For example, an offset of 300 gives hrs 5 and mins 0, so the text is "GMT+5:00".
            int hrs = Math.abs(offset) / 60;
            int mins = Math.abs(offset) % 60;

            // Minutes are padded to two digits, so an offset of 65 becomes "GMT+1:05".
            // TimeZone.getTimeZone falls back to GMT for text it cannot parse.
            String timezoneText = "GMT" + (offset < 0 ? "-" : "+") + hrs + ":" + (mins < 10 ? ("0" + mins) : ("" + mins));
            TimeZone timeZone = TimeZone.getTimeZone(timezoneText);
            Calendar calendar = new GregorianCalendar(timeZone);
            // All seven schedules share one expiry: the current time plus the remaining
            // milliseconds returned for this zone.
            long remaining = DateUtil.millisUntilNextDay(calendar);

            for (int i = 0; i < listItem.length; ++i) {
                listItem[i] = new Schedule(timeZone);
                // revision stores the offset in minutes.
                listItem[i].revision = offset;
                listItem[i].expireAt = calendar.getTimeInMillis() + remaining;
                listItem[i].slots = new ArrayList<TimeSlot>();
            }
            for (int day = 0; day <= 6; ++day) {
                List<TimeSlot> list = listItem[day].slots;
                JsonObject schedule = items.getObject(day);
                JsonArray events = schedule.getArray("events");

                // Process show list
                for (int i = 0; i < events.size(); ++i) {
                    JsonObject item = events.getObject(i);
                    String name = item.getString("name");
                    String desc = item.getString("description");
                    String start = item.getString("startTime");
                    String end = item.getString("endTime");
                    int startInMinutes = dateTimeToMinutes(start);
                    int endInMinutes = dateTimeToMinutes(end);
                    // The slot label is the name and the description joined by a newline.
                    list.add(new TimeSlot(startInMinutes, endInMinutes, name + "\n" + desc, timeZone));
                }

                // Resolve potential issues
                shiftWrapping(list);
                resolveOverlaps(list);

                // Prints each day's slots to standard output.
                listItem[day].dump(System.out);
            }

            cachedSchedules = listItem;
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 maps it onto indexes 0 to 6.
            currentSchedule = cachedSchedules[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception ex) {
            ex.printStackTrace();
            error = "err";
        }

        return error;
    }

    /**
     * Expects slots in start order. For example, 60–120 followed by 90–150 clips the second slot
     * to 120–150. A following slot of 100–110 would start at 150, past its end, so it is removed
     * and prevEnd stays 150.
     */
    private void resolveOverlaps(List<TimeSlot> list) {
        int prevEnd = 0;
        Iterator<TimeSlot> it = list.iterator();

        while(it.hasNext()){
            TimeSlot item = it.next();
            if (item.startMinute < prevEnd){
                item.startMinute = prevEnd;
                if (item.endMinute > item.startMinute){
                    prevEnd = item.endMinute;
                }
                else {
                    it.remove();
                }
            }
            else {
                prevEnd = item.endMinute;
            }
        }
    }

    /**
     * The first slot that ends before it starts, or starts before the previous slot, switches on
     * next-day mode. That slot's end gains 1440, and its start does too when it began earlier than
     * the previous start. Every later slot then gets 1440 added to any value below 720. For
     * example, 1320–60 (22:00–01:00) becomes 1320–1500, and a following 60–180 becomes 1500–1620.
     * Later values of 720 or more are left unchanged.
     */
    private void shiftWrapping(List<TimeSlot> list) {
        boolean rotated = false;
        int prevStart = 0;

        for (int i = 0; i < list.size(); ++i) {
            TimeSlot item = list.get(i);
            if (rotated) {
                // In rotated mode only shift early hour values
                if (item.startMinute < 12 * 60) {
                    item.startMinute += 24 * 60;
                }
                if (item.endMinute < 12 * 60) {
                    item.endMinute += 24 * 60;
                }
            } else if (item.endMinute < item.startMinute || item.startMinute < prevStart) {
                // Start rotating and shift the current item
                if (item.startMinute < prevStart) {
                    item.startMinute += 24 * 60;
                }
                item.endMinute += 24 * 60;
                rotated = true;
            }

            prevStart = item.startMinute;
        }
    }

    // Convert a time like yyyy-MM-ddTHH:mm:ss to minutes
    private int dateTimeToMinutes(String param) {
        // Takes the text between 'T' and the last colon. A time part of 09:30:00 gives "09:30" and
        // returns 9 * 60 + 30 = 570.
        int iTimeMark = param.indexOf('T') + 1;
        int iSec = param.lastIndexOf(':');
        String text = param.substring(iTimeMark, iSec);
        int iColon = text.indexOf(':');
        int h = Integer.parseInt(text.substring(0, iColon));
        int m = Integer.parseInt(text.substring(iColon + 1));
        // Logs every conversion at debug level.
        Logger3.logDebug("TAGGGG", "param=" + param + " h=" + h + " m=" + m);
        return h * 60 + m;
    }
}
