/*
 * Fetches the current recording for a channel from a JSON "plays" endpoint and copies its artist,
 * title and first artwork URL into the given TrackInfo. fetchMeta opens the inherited connection,
 * parses the body, picks the "now" entry (or "next" when "now" is not an object), and closes the
 * reader in finally. It returns null on success and "Failed" when the stream cannot be opened,
 * parsing throws, or no recording is found.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AbcRadioWorker extends HttpMetaSource
{

    public AbcRadioWorker() {
        super(AbcRadioWorker.class.toString());
    }

    @Override
    protected String fetchMeta(String method, String url, TrackInfo track) {
        String error = null;

        // The url argument is discarded. The channel id from getChannelId() replaces the ZZXX
        // placeholder, so only the channel id decides what is fetched.
        url = "https://music.abcradio.net.au/api/v1/plays/ZZXX/now.json".replace("ZZXX", getChannelId());
        connection = super.openConnection(url, false);
        BufferedReader reader = null;

        try {
            InputStream stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
        } catch (IOException ex) {
            ex.printStackTrace();
            // This return happens before a reader exists, so the finally block below has nothing
            // to close for this case.
            return "Failed";
        }

        try {
            JsonObject obj = (JsonObject) JsonIo.parse(reader);
            JsonValue item = obj.get("now");
            // If "now" is missing or is not an object, the "next" entry is used instead. If
            // neither holds a "recording" object, noww stays null.
            if (item == null || !(item instanceof JsonObject)) {
                item = obj.get("next");
            }
            JsonObject noww = (item != null && (item instanceof JsonObject) ? ((JsonObject) item).getObject("recording")
                    : null);
            if (noww != null) {
                String title = noww.getString("title");
                JsonArray artists = noww.getArray("artists");
                String artist = "";
                // Only the first artist's name is used. With no artists, artist stays the empty
                // string, not null.
                if (artists != null && artists.size() > 0) {
                    JsonObject p = artists.getObject(0);
                    artist = p.getString("name");
                }

                track.artist = artist;
                track.title = title;

                // Artwork has its own try block, so a malformed "releases" entry only loses the
                // artwork. The artist and title stored above are kept.
                try {
                    // Parse out the artwork url
                    JsonArray releases = noww.getArray("releases");
                    if (releases != null && releases.size() > 0) {
                        JsonArray artwork = releases.getObject(0).getArray("artwork");
                        if (artwork != null && artwork.size() > 0) {
                            // The first artwork URL of the first release is stored in track.album.
                            track.album = artwork.getObject(0).getString("url");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else {
                // No recording leaves track untouched but still reports "Failed".
                error = "Failed";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            error = "Failed";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }

        // null means success. Any non-null value is the error text.
        return error;
    }
}
