/*
 * Reads the now-playing audio fields for a channel from a JSON feed and copies artist, title and
 * cover art into TrackInfo. Entries whose title is flagged "generic" are skipped. It returns null
 * on success and "Failed" on any exception.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Retrieves track information from the ARN metadata API
 */
public class ArnMetadataWorker extends HttpMetaSource
{
    private static final String TAG3 = ArnMetadataWorker.class.getSimpleName();

    public ArnMetadataWorker() {
        super(ArnMetadataWorker.class.toString());
    }

    @Override
    protected String fetchMeta(String method, String url, TrackInfo track) {
        String error = null;
        // The url argument is discarded and rebuilt from getChannelId() in place of ZZXX.
        url = "http://media.arn.com.au/XML-JSON.aspx?feedUrl=xml/ZZXX".replace("ZZXX", getChannelId());
        connection = super.openConnection(url, false);
        BufferedReader reader = null;

        try {
            InputStream stream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream));
            JsonObject root = JsonIo.parseObject(reader);
            // Each lookup walks the nested keys in order. The artist and title values come from
            // the "value" leaves, and the generic flags come from the "generic" leaves.
            String artist = JsonIo.lookupPath(root, new String[]{"on_air", "now_playing", "audio", "artist", "value"});
            String title = JsonIo.lookupPath(root, new String[]{"on_air", "now_playing", "audio", "title", "value"});
            String music = JsonIo.lookupPath(root, new String[]{"on_air", "now_playing", "audio", "title", "generic"});
            String art = JsonIo.lookupPath(root, new String[]{"on_air", "now_playing", "audio", "coverart", "value"});
            String cover = JsonIo.lookupPath(root, new String[]{"on_air", "now_playing", "audio", "coverart", "generic"});

            // Generic cover art is dropped, so album becomes null. A null cover or music value
            // throws on equalsIgnoreCase, and the catch reports that as "Failed".
            if (cover.equalsIgnoreCase("true")){
                art = null;
            }
            // A generic title leaves track unchanged, but the method still returns null, meaning
            // success.
            if (!music.equalsIgnoreCase("true")){
                track.artist = artist;
                track.title = title;
                track.album = art;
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
