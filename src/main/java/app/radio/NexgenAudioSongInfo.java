/*
 * Fetches an XML export from the channel URL and copies artist and title from the first audio
 * record under nexgen_audio_export/audio. Returns "Cant connect" without a connection and "Failed
 * to parse" on any error. Otherwise it returns null, including when no record exists and the track
 * stays unchanged.
 */
package app.radio;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;

public class NexgenAudioSongInfo extends HttpMetaSource {
    public NexgenAudioSongInfo() {
        super(NexgenAudioSongInfo.class.toString());
    }

    @Override
    protected String fetchMeta(String channelId, String url, TrackInfo track) {
        HttpURLConnection connection = null;
        connection = super.openConnection(super.getChannelId(), false);
        if (connection == null) {
            return "Cant connect";
        }

        InputStream input = null;
        try {
            input = connection.getInputStream();
            List<Hashtable<String, String>> xml = XmlParser.extractRecords(input,
                    new String[]{"nexgen_audio_export", "audio"});
            if (xml.size() > 0) {
                // Only the first record is used; a key missing from it sets the matching field to
                // null.
                Hashtable<String, String> audio = xml.get(0);
                track.artist = audio.get("artist");
                track.title = audio.get("title");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Failed to parse";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
        }

        return null;
    }
}
