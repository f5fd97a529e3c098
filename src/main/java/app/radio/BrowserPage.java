/*
 * Builds a WebView with JavaScript enabled and a replaced user-agent string, starts loading the
 * channel page, and attaches a WebViewClient that logs every resource URL the page requests.
 */
package app.radio;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserPage {

    private static final String LOG_TAG = BrowserPage.class.getSimpleName();

    // data.
    private String homeUrl = "https://www.whatismybrowser.com/";
    private String channelUrl = "https://hichannel.hinet.net/radio/index.do?id=248";

    private String streamUrl ="http://dengar.manis.fm/";
    private String vivoUserAgent = "Mozilla/5.0 (Linux; Android 8.1.0; vivo 1816 Build/O11019; wv) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.84 Mobile Safari/537.36 VivoBrowser/5.8.0.8 ";
    private String firefoxUserAgent = "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:66.0) Gecko/20100101 Firefox/66.0";

    static String getLogTag(){
        return LOG_TAG;
    }


    public View createView(Context context) {

        WebView wv = new WebView(context);
        wv.setWebViewClient(new LoggingWebViewClient());

        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        // Lets page scripts open new windows automatically, beyond merely running.
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        // change agent.
        ws.setUserAgentString(firefoxUserAgent);

        // Loading starts here, before the caller places the view anywhere, so the returned view
        // may already be fetching.
        wv.loadUrl(channelUrl);

        return wv;
    }


    static class LoggingWebViewClient extends WebViewClient
    {
        private LoggingWebViewClient() {
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Called for each resource the page loads; it only logs, and loading itself proceeds
            // as normal.
            Logger.debug(getLogTag(), "onLoadResource: " + url);
        }
    }
}
