/*
 * Treats the body at a URL as plain text whose first line is the stream URL, and returns that line
 * as a one-URL NameSource.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PlainTextResolver implements ResultCallable {

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private String url;

    public PlainTextResolver(String url) {
        this.url = ""+url;
    }

    private UrlFetcher fetcher = null;

    /**
     * Returns null when the fetch yields no stream and throws when the body has no first line.
     */
    public NameProvider resolve() throws Exception {
        String url2 = url;
        InputStream in = new UrlFetcher(url2).fetch();
        if (in == null) return null;
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        String line = br.readLine();
        if (line == null) throw new Exception("Got null");
        String[] urls = new String[] { line };
        return new NameSource(urls, -1);
    }

}
