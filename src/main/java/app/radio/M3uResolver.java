/*
 * Picks one entry from an M3U playlist addressed as index*url. It downloads the playlist, keeps
 * lines that are neither blank nor comments, and makes relative entries absolute against the
 * playlist's directory. The chosen entry is returned as a one-URL NameSource carrying the
 * request's properties.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class M3uResolver implements ResultCallable {
    private String playlistUrl;
    private LinkInfo request;

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    public M3uResolver(LinkInfo t) {
        request = t;
        playlistUrl = t.getUrl();
    }

    /**
     * Throws when the URL has no '*' or the index is not an integer. Returns null when the
     * download yields no stream or the list has no entries.
     */
    public NameProvider resolve() throws Exception {
        int p = playlistUrl.indexOf('*');
        if (p == -1) {
            throw new Exception("");
        }
        int index = Integer.parseInt(playlistUrl.substring(0, p));
        String url = playlistUrl.substring(p + 1);
        String basePath = url.substring(0, url.lastIndexOf("/"));
        UrlFetcher fetcher = new UrlFetcher(url, null);
        List<String> urls = new ArrayList<String>();
        InputStream in = null;
        try {
            in = fetcher.fetch();
            if (in == null) return null;
            InputStreamReader inr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(inr);
            String line = null;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.charAt(0) == '#') continue;
                if (!line.startsWith("http:") && !line.startsWith("https:")) {
                    line = basePath + "/" + line;
                }
                urls.add(line);
            }
        } finally {
            // The stream is closed and the connection dropped even when reading fails.
            FileUtil.closeQuietly(in);
            fetcher.disconnect();
        }
        if (urls.size() > 0) {
            // A negative index counts from the end, so with 3 entries -1 becomes 2. Anything still
            // out of range, such as 5 or -4, falls back to the first entry.
            if (index < 0) {
                index = urls.size() + index;
            }
            if (index < 0 || index >= urls.size()) {
                index = 0;
            }
            String[] urlString = new String[] { urls.get(index) };
            NameSource rs = new NameSource(urlString, -1);
            rs.setProps(request.getProps());
            return rs;
        } else {
            return null;
        }
    }
}
