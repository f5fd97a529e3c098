/*
 * Reads track data from a JSON response using dot-separated paths given in the source properties:
 * artist, title and cover, with the cover stored in track.album. The optional skip property
 * discards that many leading bytes before parsing. Returns null on success and "Failed" when there
 * is no connection or any error occurs.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Properties;

public class PropertiesSongInfo extends HttpMetaSource {
    private static final String tag = PropertiesSongInfo.class.getSimpleName();
    private String charset = "UTF-8";

    public PropertiesSongInfo() {
        super(PropertiesSongInfo.class.toString());
    }

    /**
     * split takes a regex, so the dot is escaped. "data.now.title" gives ["data", "now", "title"],
     * and each part is printed to standard output.
     */
    private String[] splitPath(String x) {
        String[] parts = x.split("\\.");
        for (String part : parts) {
            System.out.println(part);
        }
        return parts;
    }

    @Override
    protected String fetchMeta(String channelId, String url, TrackInfo track) {
        HttpURLConnection connection = null;
        Properties properties = super.getProperties();
        String skipS = properties.getProperty("skip", "0");
        InputStream input = null;
        String artist = properties.getProperty("artist", null);
        String title = properties.getProperty("title", null);
        String cover = properties.getProperty("cover", null);
        int skip = 0;
        // A non-numeric skip value leaves skip at 0.
        try {
            skip = Integer.parseInt(skipS);
        } catch (Exception ex) {
        }

        connection = super.openConnection(super.getChannelId(), false);
        if (connection == null) {
            return "Failed";
        }

        try {
            Logger.debug(tag, "url="+super.getChannelId());
            input = connection.getInputStream();
            // Bytes are discarded before the reader exists, so the decoder never sees them; skip 3
            // drops the first three bytes.
            for (int i = 0; i < skip; i++) {
                input.read();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(input, charset));
            JsonStructure obj = JsonIo.parse(reader);
            // A path that is not configured leaves the matching track field unchanged.
            if (artist != null) {
                track.artist = JsonIo.lookupPath(obj, splitPath(artist));
            }

            if (title != null) {
                track.title = JsonIo.lookupPath(obj, splitPath(title));
            }

            if (cover != null) {
                track.album = JsonIo.lookupPath(obj, splitPath(cover));
            }

            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Failed";
        } finally {
            FileUtil.closeQuietly(input);
        }
    }
}
