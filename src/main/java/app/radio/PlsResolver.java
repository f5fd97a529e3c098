/*
 * Parses a PLS playlist into its stream URLs. It reads lines in order, collects the values of
 * File1, File2 and so on, and returns them all in one NameSource. The NameSource's second argument
 * is the current time plus thirty minutes.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PlsResolver implements ResultCallable {

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private String url;

    public PlsResolver(String url) {
        this.url = url;
    }

    private UrlFetcher fetcher = null;

    public NameProvider resolve() throws Exception {
        InputStream in = new UrlFetcher(url).fetch();
        if (in == null) return null;
        InputStreamReader inr = new InputStreamReader(in);
        BufferedReader br = new BufferedReader(inr);
        String line = null;
        // n is the next expected entry number, so entries must appear in sequence: after File1
        // only File2 is accepted, and an out-of-order File3 is ignored.
        int n = 1;
        List<String> files = new ArrayList<String>();
        while ((line = br.readLine()) != null) {
            // find e.g. File1 = http://...
            line = line.trim();
            int llen = line.length();
            if (llen == 0) continue;
            int equal = line.indexOf('=');
            String filex = "File" + n;
            // The key match ignores case, so file1= also counts. A key with nothing after '=' is
            // skipped and does not advance n.
            if (equal != -1 && line.substring(0, equal).equalsIgnoreCase(filex)) {
                if (equal < llen - 1) {
                    line = line.substring(equal + 1);
                    line = line.trim();
                    // Duplicate URLs are dropped, but n still advances, so a repeated File2 value
                    // does not stop File3 from being read.
                    if (!files.contains(line)) {
                        files.add(line);
                    }
                    n++;
                }
            }
        }
        if (files.size() == 0) {
            throw new Exception("Failed");
        }
        String[] urls = files.toArray(new String[0]);
        // 30*60*1000 is 1,800,000 ms, which is thirty minutes from now.
        return new NameSource(urls, System.currentTimeMillis() + 30*60*1000);
    }
}
