/*
 * Scrapes a page named in the request's properties for a value and puts that value into the
 * request's URL. The result is either returned as a one-URL NameSource or handed to a follow-up
 * task. Control runs from resolve() through an optional seek to a keyword and a read of the value
 * between markers (or after a begin marker alone). It then builds the call URL and goes to
 * redirect() when a redirect task is configured.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Set;

public class ScrapeResolver implements ResultCallable {

    private static final String TAG = ScrapeResolver.class.getSimpleName();

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private LinkInfo request;

    public ScrapeResolver(LinkInfo t) {
        request = t;
    }

    /**
     * The page to fetch is the "url" property, not request.getUrl(); the latter is the template
     * the scraped value is put into.
     */
    public NameProvider resolve() throws Exception {
        Properties props = request.getProps();
        String url = props.getProperty("url");
        UrlFetcher fetcher = new UrlFetcher(url);
        InputStream in = fetcher.fetch();
        if (in == null) return null;
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        try {
            String keyword = request.getProps().getProperty("keyword");
            // Without a keyword, the search starts at the top of the page. With one, reading
            // begins after it, and a keyword that is not found ends in an exception.
            boolean gotKeyword = true;
            if (keyword != null) {
                gotKeyword = TextUtils2.seekTo(br, keyword);
            }
            if (gotKeyword) {
                String begin = props.getProperty("begin");
                String end = props.getProperty("end");
                String rstUrl = null;
                // With no end marker, the value is read after the begin marker instead, using
                // TextUtils2.readAfterMarker.
                if (end != null) {
                    rstUrl = TextUtils2.readBetween(br, begin, end);
                } else {
                    rstUrl = TextUtils2.readAfterMarker(br, begin);
                }
                if (rstUrl != null) {
                    String callUrl = request.getUrl();
                    callUrl = callUrl.replace("", rstUrl);
                    String redirectTask = props.getProperty("redirectTask");
                    if (redirectTask == null) {
                        String[] urls = new String[] { callUrl };
                        NameSource rs = new NameSource(urls, -1);
                        return rs;
                    } else {
                        // Properties whose keys start with the redirect prefix are copied with the
                        // prefix removed, so prefix r. turns r.begin into begin. The follow-up
                        // task therefore gets its own settings, and with no prefix it gets empty
                        // properties.
                        String prefix = props.getProperty("redirectPrefix");
                        Properties redirectProps = new Properties();
                        if (prefix != null) {
                            Set<String> set = props.stringPropertyNames();
                            for (String key : set) {
                                if (key.startsWith(prefix)) {
                                    redirectProps.setProperty(key.substring(prefix.length()), props.getProperty(key));
                                }
                            }
                        }
                        return redirect(redirectTask, callUrl, redirectProps);
                    }
                }
            }
        } finally {
            // The reader is closed on every path, including after redirect returns.
            br.close();
        }
        // Reached when the keyword or the value was not found.
        throw new Exception("");
    }

    /**
     * Builds a Link from the URL and the copied properties and runs it through LinkResolver on the
     * calling thread. Any other task id throws.
     */
    private NameProvider redirect(String redirectTask, String url, Properties redirectProps) throws Exception {
        Logger.debug(TAG, "callRedirectTask url="+url);
        if (redirectTask.equals("")) {
            Link link = new Link();
            link.url = url;
            link.props = redirectProps;
            return (NameProvider)new LinkResolver(link).call();
        }
        throw new Exception("Invalid task id");
    }

}
