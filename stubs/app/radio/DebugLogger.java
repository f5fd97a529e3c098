package app.radio;

import android.util.Log;

/**
 * Stands in for the ad SDK's debug logger.
 */
public class DebugLogger
{
    public static void log(LogMessage message)
    {
        Log.println(message.type == LogType.ERROR ? Log.ERROR : Log.INFO, message.tag, message.message);
    }
}
