/*
 * Turns a prefixed channel string into one stream URL, using one of three lookups chosen by
 * prefix. One lookup scrapes a page and joins a host to a file name; the other two query JSON APIs
 * that return the URL in a named field. Each lookup drops the first five characters of the
 * channel, which is the length of "kapi_" and "iapi_", before building its request URL. The URL
 * found is wrapped in a one-entry NameSource.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KbsResolver implements ResultCallable {

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private String channel;

    public KbsResolver(String ch) {
        channel = ch;
    }

    /**
     * Prefixes are tested in order, so the first match wins. A null from the chosen lookup becomes
     * a "not found" exception.
     */
    public NameProvider resolve() throws Exception {
        String url = null;
        if (channel.startsWith("")) {
            // movielist
            url = fetchMovieListUrl(channel);
        } else if (channel.startsWith("kapi_")) {
                url = fetchKapiUrl(channel);
        } else if (channel.startsWith("iapi_")) {
            url = fetchIapiPlaylist(channel);
        } else {
            throw new Exception("");
        }
        if (url == null) {
            throw new Exception("not found");
        }
        String[] urls = new String[] { url };
        NameSource rs = new NameSource(urls, -1);
        return rs;
    }

    /**
     * Queries the playlist API with the channel id and returns the response's "playurl" field. The
     * JSON is parsed straight from the reader.
     */
    private String fetchIapiPlaylist(String channel) throws Exception {
        String url = "http://world.kbs.co.kr/ipod/radio/getAudioPlaylist.php?onair=true&ch_id=XXYYZZ&lang=e&os=android&version=1.0.3&utc=+08:00";
        String ch = channel.substring(5);
        url = url.replace("", ch);
        UrlFetcher f = new UrlFetcher(url, ClientHeaders.apiHeaders());
        InputStream in = f.fetch();
        if (in == null) {
            throw new Exception("");
        }
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        JsonObject jo = (JsonObject)JsonIo.parse(inr);
        String value = jo.getString("playurl");
        return value;
    }

    /**
     * Follows the same pattern against the live-stream API, reading the "real_service_url" field
     * from the response.
     */
    private String fetchKapiUrl(String channel) throws Exception {
        String url = "http://kongapi.kbs.co.kr/api/kp_cms/live_stream?device_type=android_pad&welcome=1_1980_3_7_0_2&beta=0&is_bora=N&channel_code=XXYYZZ";
        String ch = channel.substring(5);
        url = url.replace("", ch);
        UrlFetcher f = new UrlFetcher(url, ClientHeaders.apiHeaders());
        InputStream in = f.fetch();
        if (in == null) {
            throw new Exception("");
        }
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        JsonObject jo = (JsonObject)JsonIo.parse(inr);
        String value = jo.getString("real_service_url");
        return value;
    }

    /**
     * Scrapes a page for two quoted values, a host on the movieListHost line and a file name on
     * the later movieListVstream line, and joins them with no separator.
     */
    private String fetchMovieListUrl(String channel) throws Exception {
        String url = "";
        String ch = channel.substring(5);
        url = url.replace("", ch);
        UrlFetcher f = new UrlFetcher(url, ClientHeaders.pageHeaders());
        InputStream in = f.fetch();
        if (in == null) {
            throw new Exception("");
        }
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        // The host line must come before the file line, because the reader only moves forward.
        String line = TextUtils2.readLineContaining(br, "movieListHost");
        if (line == null) {
            throw new Exception("");
        }
        int i1 = line.indexOf("\"");
        int i2 = line.indexOf("\"", i1 + 1);
        if (i1 == -1 || i2 == -1) {
            throw new Exception("");
        }
        String hostName = line.substring(i1 + 1, i2);

        line = TextUtils2.readLineContaining(br, "movieListVstream");
        if (line == null) {
            throw new Exception("");
        }
        i1 = line.indexOf("\"");
        i2 = line.indexOf("\"", i1 + 1);
        if (i1 == -1 || i2 == -1) {
            throw new Exception("");
        }
        String fileName = line.substring(i1 + 1, i2);
        return hostName + fileName;
    }
}
