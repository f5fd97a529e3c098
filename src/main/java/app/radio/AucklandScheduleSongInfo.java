/*
 * Reads a station JSON feed that holds both the track now playing and the day's shows. fetchMeta
 * fetches and parses the feed, fills the track and keeps the parsed object in schedule2.
 * fetchSchedule then builds a Schedule from that same object, so it can only succeed after
 * fetchMeta has stored one; otherwise the null dereference is caught and "Failed" is returned.
 * updateSlot searches currentSchedule, or the inherited schedule when none has been built. Each
 * method returns null on success and a short message on failure.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class AucklandScheduleSongInfo extends HttpMetaSource {
    private static final String tag = AucklandScheduleSongInfo.class.getSimpleName();

    public AucklandScheduleSongInfo() {
        super(AucklandScheduleSongInfo.class.toString());
    }

    @Override
    protected String fetchMeta(String channelId, String url, TrackInfo track) {
        connection = super.openConnection(super.getChannelId(), false);
        InputStream input = null;
        BufferedReader br = null;
        try {
            input = connection.getInputStream();
            br = new BufferedReader(new InputStreamReader(input));
            // The parsed feed is kept in the field so fetchSchedule can read its "shows" array
            // without a second request.
            schedule2 = (JsonObject) JsonIo.parse(br);
            JsonArray nowPlayingList = schedule2.getArray("nowPlaying");
            JsonObject nowPlaying = nowPlayingList.getObject(0);
            if (nowPlaying == null) {
                return "Not found";
            }

            String title = nowPlaying.getString("name");
            String artist = nowPlaying.getString("artist");
            String artwork = nowPlaying.getString("artwork");
            // The artwork URL is a template in which both size markers become 300, so
            // ".../[width]x[height].jpg" turns into ".../300x300.jpg".
            artwork = artwork.replace("[width]", "300");
            artwork = artwork.replace("[height]", "300");
            Logger2.debug(tag, "title=" + title + " artist=" + artist + " cover=" + artwork);

            // Track fields are assigned only after every value has been read, so any failure above
            // leaves the track unchanged. The cover URL is stored in track.album.
            track.artist = artist;
            track.title = title;
            track.album = artwork;
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Failed";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) { }
            }
        }
    }

    @Override
    protected String updateSlot() {
        // Prefers the schedule built by fetchSchedule and falls back to the inherited one; with
        // neither, currentSlot is left as it was.
        Schedule schedule1 = currentSchedule;
        if (schedule1 == null) {
            schedule1 = schedule;
        }
        if (schedule1 != null) {
            currentSlot = schedule1.findCurrent();
        }
        return null;
    }

    private JsonObject schedule2;

    @Override
    protected String fetchSchedule() {
        final TimeZone timezone = TimeZone.getTimeZone("Pacific/Auckland");
        final Schedule newSchedule = new Schedule(timezone);
        try {
            JsonArray showsArray = schedule2.getArray("shows");
            for (int i = 0; i < showsArray.size(); i++) {
                JsonObject o = showsArray.getObject(i);
                String st = o.getString("startTime"); // the time of day follows 'T' as HH:mm
                int p1 = st.indexOf('T');
                // Takes the five characters after 'T', so a value ending in "T06:30:00" yields
                // "06:30".
                String startTimeS = st.substring(p1 + 1, p1 + 1 + 5);
                st = o.getString("endTime");
                p1 = st.indexOf('T');
                String endTimeS = st.substring(p1 + 1, p1 + 1 + 5);
                String name = o.getString("name");

                int startMinute = parseMinutes(startTimeS);
                int endMinute = parseMinutes(endTimeS);

                // One unparsable time aborts the whole rebuild, and currentSchedule keeps its
                // previous value.
                if (startMinute < 0 || endMinute < 0) {
                    throw new Exception("Parse time");
                }
                newSchedule.appendSlot(startMinute, endMinute, name);
            }

            // expireAt is the current Auckland time plus the offset that
            // DateUtil.millisUntilNextDay returns for it.
            final Calendar tomorrow = new GregorianCalendar(TimeZone.getTimeZone("Pacific/Auckland"));
            long offset = DateUtil.millisUntilNextDay(tomorrow);
            newSchedule.expireAt = tomorrow.getTimeInMillis() + offset;
            currentSchedule = newSchedule;
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Failed";
        }
    }

    /**
     * Converts "HH:mm" to minutes after midnight, so "06:30" gives 30 + 6*60 = 390. Returns -1
     * when there is no colon or either part is not an integer.
     */
    private int parseMinutes(String yy) {
        int p1 = yy.indexOf(':');
        if (p1 == -1) {
            return -1;
        }
        try {
            int v1 = Integer.parseInt(yy.substring(0, p1));
            int v2 = Integer.parseInt(yy.substring(p1 + 1));
            return v2 + v1 * 60;
        } catch (Exception ex) {

        }

        return -1;
    }
}
