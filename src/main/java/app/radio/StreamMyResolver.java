/*
 * Fetches a channel's player page and scans it line by line for the first usable stream URL. The
 * URL can take one of two forms: a "source src=" attribute in double quotes, or a single-quoted
 * URL on a line that passes a second test. The first hit ends the scan, and the URL is returned as
 * a one-URL NameSource.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class StreamMyResolver implements ResultCallable {

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private String channel;

    public StreamMyResolver(String channel) {
        this.channel = channel;
    }

    private UrlFetcher fetcher = null;

    public NameProvider resolve() throws Exception {
        String url = "http://cdn.stream.my/player/streamer.php?channel=" + channel + "&quality=low";
        Properties headers = new Properties();
        headers.put("Referer", "");
        fetcher = new UrlFetcher(url, headers);
        InputStream in = fetcher.fetch();
        if (in == null) return null;
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        String line = null;
        String fileUrl = null;
        try {
            while ((line = br.readLine()) != null) {
                // Only lines that contain an http or https URL are considered.
                if (line.contains("http://") || line.contains("https://")) {
                    if (line.contains("source") && line.contains("src")) {
                        int equalSign = line.indexOf("=");
                        // The equals sign must have more than ten characters after it, which skips
                        // lines too short to hold a URL.
                        if (equalSign != -1 && equalSign + 10 < line.length()) {
                            String first = line.substring(0, equalSign);
                            // Collapsing whitespace lets a spaced-out "source   src" still match
                            // "source src".
                            first = collapseWhitespace(first);
                            if (first.contains("source src")) {
                                int q1 = equalSign + 2;
                                int q2 = line.indexOf('\"', q1);
                                // An unclosed quote moves on to the next line instead of ending
                                // the scan.
                                if (q2 == -1) continue;
                                fileUrl = line.substring(q1, q2);
                                break;
                            }
                        }
                    } else if (line.contains("")) {
                        int q1 = line.indexOf('\'');
                        int q2 = line.lastIndexOf('\'');
                        // The URL lies between the first and last single quotes on the line, and
                        // the gap must be at least 10 characters, so short quoted values are
                        // ignored.
                        if (q1 != -1 && q2 != -1 && q2 - q1 >= 10) {
                            fileUrl = line.substring(q1 + 1, q2);
                            break;
                        }
                    }
                }
            }
        } finally {
            try {
                in.close();
            } catch (Exception x) {}
        }
        // Throws when no line matched.
        if (fileUrl == null) throw new Exception("Failed");
        String[] urls = new String[] { fileUrl };
        return new NameSource(urls, -1);
    }

    /**
     * Trims the string and keeps only the first character of each whitespace run, so "source \t
     * src" becomes "source src". Seeding last with 'z' means the first character is never treated
     * as following whitespace.
     */
    private String collapseWhitespace(String s) {
        s = s.trim();
        StringBuffer buf = new StringBuffer();
        char last = 'z';
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                if (!Character.isWhitespace(last)) {
                    buf.append(c);
                }
            } else {
                buf.append(c);
            }
            last = c;
        }
        return buf.toString();
    }

}
