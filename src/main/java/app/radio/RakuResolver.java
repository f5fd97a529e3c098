/*
 * Asks a JSON details endpoint about a channel id and returns the url of the first entry in its
 * "urls" array as a one-URL NameSource.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RakuResolver implements ResultCallable {

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private String channelId;

    public RakuResolver(String channelId) {
        this.channelId = channelId;
    }

    private UrlFetcher fetcher = null;

    public NameProvider resolve() throws Exception {
        String url = "https://www.raku.my/api/radio/XXYYZZ/details?cat=ms-MY&lang=en";
        url = url.replace("", channelId);
        InputStream in = new UrlFetcher(url).fetch();
        // Returns null when the fetch yields no stream.
        if (in == null) return null;
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        JsonObject obj = (JsonObject)JsonIo.parse(br);
        // The path urls, 0, url reads the first element of the array. If lookupPath gives null,
        // the method throws.
        String fileUrl = JsonIo.lookupPath(obj, new String[] { "urls", "0", "url" });
        if (fileUrl == null) throw new Exception("Got null");
        String[] urls = new String[] { fileUrl };
        return new NameSource(urls, -1);
    }

}
