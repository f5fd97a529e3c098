/*
 * Resolves a video id to one playable stream URL in two HTTP steps. The first step fetches the
 * video page and reads the embedded JSON config from the line holding the context object, then
 * takes the metadata stream URL from it. The second step fetches that stream URL and takes a
 * playlist name from the line after the first line found by TextUtils2.readLineContaining. That
 * name is joined to the directory of the redirect-followed URL. call() just delegates to
 * resolve(), and both fetches send the same User-Agent header.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Properties;

public class DailymotionResolver implements ResultCallable {

    private static final String TAG = DailymotionResolver.class.getSimpleName();
    private String videoId;

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    public DailymotionResolver(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns null when the page fetch yields no stream, and throws when the config line or the
     * playlist line is missing. Otherwise it returns a NameSource holding one URL, with -1 as its
     * second argument.
     */
    public NameProvider resolve() throws Exception {
        InputStream in = null;
        String url = "https://www.dailymotion.com/video/ZZXXYY".replace("", videoId);
        Properties headers = new Properties();
        headers.put("User-Agent", "Mozilla/5.0 (Linux; Android)");
        CachingHttpFetcher fetcher = new CachingHttpFetcher(url, headers, null);
        try {
            in = fetcher.open();
            if (in == null) {
                return null;
            }
            InputStreamReader inr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(inr);
            String line = TextUtils2.readLineContaining(br, "{\"context\":{");
            String[] rstUrls = null;
            if (line != null) {
                int braceIdx = line.indexOf('{');
                // The JSON runs from the first brace to the character before the last one, so a
                // line like x={"context":{...}}; gives {"context":{...}}.
                String jsonString = line.substring(braceIdx, line.length() - 1);
                JsonObject jsonObj = (JsonObject)JsonIo.parse(new StringReader(jsonString));
                JsonObject metadata = jsonObj.getObject("metadata");
                String streamUrl = metadata.getString("stream_chromecast_url");
                CachingHttpFetcher urlFetcher = new CachingHttpFetcher(streamUrl, headers, null);
                in = urlFetcher.open();
                if (in == null) throw new Exception("");
                // The redirected URL is preferred so that the playlist name is resolved against
                // the server that actually answered. Without a redirect, the original stream URL
                // is used.
                String redirected = urlFetcher.getRedirectedUrl();
                if (redirected == null) {
                    redirected = streamUrl;
                }
                inr = new InputStreamReader(in);
                br = new BufferedReader(inr);
                line = TextUtils2.readLineContaining(br, "");
                if (line == null) {
                    throw new Exception("");
                }
                // the playlist name is on the line after the marker
                line = br.readLine();
                int qi = redirected.indexOf('?');
                redirected = redirected.substring(0, qi);
                qi = redirected.lastIndexOf('/');
                redirected = redirected.substring(0, qi);
                redirected = redirected + "/" + line;
                rstUrls = new String[] { redirected };
            }
            // rstUrls stays null only when the page had no config line, and that case is reported
            // as an exception rather than as null.
            if (rstUrls == null) {
                throw new Exception("Failed 1");
            }
            NameSource rs = new NameSource(rstUrls, -1);
            return rs;
        } finally {
            // The close applies to whichever stream was opened last, and any exception from
            // closing is ignored.
            try {
                in.close();
            } catch (Exception e) {}
        }
    }

}
