/*
 * Fetches the station's now-playing entry as JSON, prints the parsed body to standard output, and
 * copies artist, title and album art into TrackInfo. It returns null on success, "Not found" when
 * there is no "now" object, and "Failed" on any exception.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HopeMediaWorker extends HttpMetaSource
{
    public HopeMediaWorker() {
        super(HopeMediaWorker.class.toString());
    }

    @Override
    protected String fetchMeta(String method, String url, TrackInfo track) {
        String error = null;

        // The url argument is discarded. The channel id replaces the ZZXXCC placeholder.
        url = "http://onair.hopemedia.com.au/api/station.php?station=ZZXXCC&setup=false&now=true&recent=false&show=false".replace("ZZXXCC", getChannelId());
        connection = super.openConnection(url, false);
        BufferedReader reader = null;
        try {
            InputStream stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            JsonObject obj = (JsonObject) JsonIo.parse(reader);
            // Writes the whole parsed response to System.out on every call.
            JsonIo.writeValue(System.out, 0, (JsonValue) obj);
            JsonObject nowPlaying = obj.getObject("now");
            // When "now" is missing, "Not found" is returned from inside the try. The finally
            // block still closes the reader.
            if (nowPlaying != null) {
                String trackTitle = nowPlaying.getString("title");
                String artist = nowPlaying.getString("artist");
                // The art URL is read only when its key exists, so album becomes null when it is
                // absent.
                String art = (nowPlaying.containsKey("albumart_url") ? nowPlaying.getString("albumart_url") : null);
                if (art != null) {
                    art = art.replace("\\/", "/");
                }
                track.artist = artist;
                track.title = trackTitle;
                track.album = art;
            }
            else {
                // No data at the moment
                return "Not found";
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

        return error;
    }
}
