package app.radio;

import android.content.Context;

/**
 * Stands in for the obfuscated ads-SDK signal provider factory. There is no signal SDK: no
 * provider is made.
 */
public class SignalProviderFactory
{
    public static SignalProvider create(String key, Context context, boolean isTest)
    {
        return null;
    }
}
