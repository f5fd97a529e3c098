package app.radio;

import android.content.Context;

/**
 * Stands in for the obfuscated ads-SDK URL pinger (ServiceLocator2.getIntentLauncher). No ad
 * network is reached: the ping is not sent.
 */
public class ajv
{
    public void a(Context context, String userAgent, String url)
    {
    }
}
