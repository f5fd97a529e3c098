/*
 * Turns a callsign, a PLS link or a URL carrying a mount query parameter into stream URLs. It
 * builds a provisioning PLS address and lets PlsResolver read it. The delegate's result is
 * returned unchanged.
 */
package app.radio;

import java.net.URL;

public class StreamTheWorldResolver implements ResultCallable {

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private ResultCallable<NameProvider> delegate = null;
    private String input;

    public StreamTheWorldResolver(String input) {
        this.input = input;
    }

    public NameProvider resolve() throws Exception {
        // take name from input, or parse it from the url's "mount" query parameter
        String callsign = null;
        String lcInput = input.toLowerCase();

        // Input without an http or https scheme is taken to be the callsign itself. The scheme
        // test ignores case.
        if (!lcInput.startsWith("http://") && !lcInput.startsWith("https://")) {
            callsign = input;
        } else if (lcInput.endsWith("")) {
            delegate = new PlsResolver(input);
            return delegate.call();
        } else {
            URL url = new URL(input);
            String query = url.getQuery();
            String key = "mount=";
            String delim = "&";
            // For example, the query mount=ABCFM&x=1 yields ABCFM as the callsign.
            callsign = TextUtils2.substringBetween(query, key, delim);
        }
        if (callsign != null) {
            String urlString = "http://provisioning.streamtheworld.com/pls/ZZXXC_1.pls";
            urlString = urlString.replace("", callsign);
            delegate = new PlsResolver(urlString);
            return delegate.call();
        } else {
            throw new Exception("Failed to find callsign");
        }
    }
}
