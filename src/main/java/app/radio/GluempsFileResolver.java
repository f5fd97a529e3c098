/*
 * Fetches a channel's player page, sending the channel as the Referer header. It pulls the stream
 * URL from the first line that contains file= and returns it as a one-URL NameSource.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class GluempsFileResolver implements ResultCallable {

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private String channel;

    public GluempsFileResolver(String channel) {
        this.channel = channel;
    }

    private UrlFetcher fetcher = null;

    /**
     * Returns null when the fetch yields no stream and throws when no file value is found. The
     * stream is closed in the finally block whether or not parsing succeeded.
     */
    public NameProvider resolve() throws Exception {
        String url = "http://cdn-rtm-player.gluempsapp.com/102/" + channel;
        Properties headers = new Properties();
        headers.put("Referer", ""+channel);
        fetcher = new UrlFetcher(url, headers);
        InputStream in = fetcher.fetch();
        if (in == null) return null;
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        String fileUrl = null;
        String fname = "file=";
        try {
            String line = TextUtils2.readLineContaining(br, fname);
            if (line != null) {
                fileUrl = TextUtils2.substringBetween(line, "file=\"", "\","
);
            }
        } finally {
            try {
                in.close();
            } catch (Exception x) {}
        }
        if (fileUrl == null) throw new Exception("Failed");
        String[] urls = new String[] { fileUrl };
        NameSource rs = new NameSource(urls, -1);
        return rs;
    }

}
