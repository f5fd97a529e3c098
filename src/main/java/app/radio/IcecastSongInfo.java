/*
 * Reads the current song from a streaming server's HTML status page instead of from the stream.
 * loadFromStatusPage derives the /status.xsl address from the stream URL and decodes the page. It
 * then finds the block of the mount point matching the stream path and reads the cell after the
 * current-song label, splitting it into artist and title. extractBetween and splitOnce are its
 * text helpers. Returns null on success and a message otherwise.
 */
package app.radio;

import android.text.Html;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IcecastSongInfo extends HttpMetaSource {
    private static final String tag = IcecastSongInfo.class.getSimpleName();
    private String charset;

    public IcecastSongInfo() {
        super(IcecastSongInfo.class.toString());
    }

    /**
     * The given charset decodes the status page; when it is null, UTF-8 is used.
     */
    public IcecastSongInfo(String sourceCharset) {
        super(IcecastSongInfo.class.toString());
        this.charset = sourceCharset;
    }

    @Override
    protected String fetchMeta(String channelId, String url, TrackInfo track) {
        return loadFromStatusPage(channelId, url, track);
    }

    HttpURLConnection connection3;
    private String loadFromStatusPage(String channelId, String url, TrackInfo track) {
        Logger2.debug(tag, "doLoadSongInfo_new: ");
        InputStream input = null;
        try {
            URL url2 = new URL(url);
            int port = url2.getPort();
            // A URL with no explicit port reports -1, so the protocol's default port is used.
            if (port == -1) {
                port = url2.getDefaultPort();
            }
            String base = url2.getProtocol() + "://" + url2.getHost() + ":" + port;
            String statUrl = base + "/status.xsl";
            // The stream path, such as "/live", is compared with each mount point name.
            String channel = url2.getPath();
            connection3 = super.openConnection(statUrl, false);
            input = connection3.getInputStream();
            byte[] data = FileUtils.readStreamBytes(input);
            String web;
            if (charset == null) {
                web = new String(data, "UTF-8");
            } else {
                web = new String(data, charset);
            }

            // find the status block of this stream's mount point
            boolean found = false;
            int pos = 0;
            do {
                int p1 = web.indexOf("Mount Point", pos);
                if (p1 == -1) {
                    break;
                }

                // Skips the 11 characters of "Mount Point"; the name is then the text between the
                // next space and the next '<'.
                p1 += 11;
                if (p1 >= web.length()) {
                    break;
                }

                String cch = extractBetween(web, p1, " ", "<");
                // A path of "/" or an empty path accepts the first mount point found.
                if (cch != null && (channel.equals(cch) || channel.equals("/") || channel.length() == 0)) {
                    pos = p1;
                    found = true;
                    break;
                }

                // Moving pos past each rejected label keeps the search advancing, so the loop ends
                // when no label remains.
                pos = p1;

            } while (true);

            String songTag = "<td>Current Song:</td>";
            if (found) {
                int p1 = web.indexOf(songTag, pos);
                if (p1 == -1) {
                    // Pages without the first label are searched for this second label, starting
                    // from the same mount point block.
                    songTag = "<td>Currently playing:</td>";
                    p1 = web.indexOf(songTag, pos);
                }

                if (p1 == -1 || p1+songTag.length() >= web.length()) {
                    return "Cant find current song";
                }

                // The song is the text between the first '>' after the label and the next '<'. A
                // result of one character or less counts as missing.
                String currentSong = extractBetween(web, p1+songTag.length(), ">", "<");
                if (currentSong == null || currentSong.length() <= 1) {
                    return "Cant find current song";
                }

                // " - " is tried first, so "Artist - Title" gives artist "Artist" and title
                // "Title"; a bare '-' is used only when no spaced separator exists.
                String[] artistTitle = splitOnce(currentSong, " - ");
                if (artistTitle == null) {
                    artistTitle = splitOnce(currentSong, "-");
                }

                if (artistTitle == null) {
                    track.title = currentSong.trim();
                } else {
                    track.artist = artistTitle[0].trim();
                    track.title = artistTitle[1].trim();
                }
            } else {
                return "Cant find current song";
            }

            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return ex.getMessage();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Splits at the first occurrence of s. A separator at the very end gives an empty second part,
     * and no occurrence gives null.
     */
    private String[] splitOnce(String currentSong, String s) {
        int pos = currentSong.indexOf(s);
        if (pos <= -1) {
            return null;
        }

        return new String[] {
            currentSong.substring(0, pos),
            currentSong.length() > pos + s.length()
                ? currentSong.substring(pos + s.length())
                : ""
        };
    }

    /**
     * Finds beg from pos and then end after it. Returns null if either is missing or beg ends the
     * string.
     */
    private String extractBetween(String value, int pos, String beg, String end) {
        int p1 = value.indexOf(beg, pos);
        if (p1 == -1 || p1 + beg.length() >= value.length()) {
            return null;
        }

        int p2 = value.indexOf(end, p1 + beg.length());
        if (p2 == -1) {
            return null;
        }

        String trimmed = value.substring(p1 + beg.length(), p2);
        // Html.fromHtml decodes entities and drops tags before the text is trimmed.
        return Html.fromHtml(trimmed).toString().trim();
    }
}
