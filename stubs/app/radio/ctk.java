package app.radio;

import android.content.Context;

/**
 * Stands in for the obfuscated ads-SDK signal provider factory. There is no signal SDK: no
 * provider is made.
 */
public class ctk
{
    public static SignalProvider a(String key, Context context, boolean isTest)
    {
        return null;
    }
}
