/*
 * Fetches the request's URL and returns the text found between the "begin" and "end" markers, both
 * taken from the request's properties, as a single stream URL.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class RegexScrapeResolver implements ResultCallable {

    private static final String TAG = RegexScrapeResolver.class.getSimpleName();

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private LinkInfo request;

    public RegexScrapeResolver(LinkInfo t) {
        request = t;
    }

    public NameProvider resolve() throws Exception {
        UrlFetcher fetcher = new UrlFetcher(request.getUrl());
        InputStream in = fetcher.fetch();
        if (in == null) return null;
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        try {
            Properties props = request.getProps();
            String begin = props.getProperty("begin");
            String end = props.getProperty("end");
            // Each link record supplies its own delimiters through its properties, and
            // TextUtils2.readBetween does the reading and the marker search.
            String regex = TextUtils2.readBetween(br, begin, end);
            if (regex != null) {
                String[] urls = new String[] { regex };
                NameSource rs = new NameSource(urls, -1);
                return rs;
            }
        } finally {
            // The reader is closed on both the success path and the failure path.
            br.close();
        }
        // Reached only when no text was found between the markers.
        throw new Exception("");
    }

}
