package app.radio;

import android.content.Context;

/**
 * Stands in for the obfuscated ads-SDK URL pinger (ServiceLocator2.getUrlPinger). No ad
 * network is reached: the ping is not sent.
 */
public class UrlPinger
{
    public void pingUrl(Context context, String userAgent, String url)
    {
    }
}
