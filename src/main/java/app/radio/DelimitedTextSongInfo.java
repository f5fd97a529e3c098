/*
 * Pulls a title and artist out of a plain text response. The text between the configured begin and
 * end markers is split once on the delim property, and the seq property maps the two parts to
 * title and artist. Returns null on success, including when no marker text is found and the track
 * stays unchanged; only an IOException gives "Failed".
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DelimitedTextSongInfo extends HttpMetaSource  {
    private static final String tag = DelimitedTextSongInfo.class.getSimpleName();

    public DelimitedTextSongInfo() {
        super(DelimitedTextSongInfo.class.toString());
    }

    @Override
    protected String fetchMeta(String channelId, String url, TrackInfo track) {
        connection = super.openConnection(super.getChannelId(), false);
        InputStream input = null;
        BufferedReader br = null;
        try {
            input = connection.getInputStream();
            br = new BufferedReader(new InputStreamReader(input));
            String seq = properties.getProperty("seq");
            String begin = properties.getProperty("begin");
            String end = properties.getProperty("end");
            String delim = properties.getProperty("delim");
            String r = TextUtils2.readBetween(br, begin, end);

            String[] talist = new String[2];
            if (r != null) {
                int ix = r.indexOf(delim);
                if (ix != -1) {
                    talist[0] = r.substring(0, ix).trim();
                    talist[1] = r.substring(ix + delim.length()).trim();
                } else {
                    talist[0] = r.trim();
                }

                // "seq" tells which part is the title ('t') and which the artist ('a')
                for (int i = 0; i < 2; i++) {
                    // seq must have at least two characters. For example, "at" makes part 0 the
                    // artist and part 1 the title, and any other character leaves that part
                    // unused.
                    char c = seq.charAt(i);
                    if (c == 't') {
                        track.title = talist[i];
                    } else if (c == 'a') {
                        track.artist = talist[i];
                    }
                }
            }

            return null;
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) { }
            }
        }

        return "Failed";
    }
}
