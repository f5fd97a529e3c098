package app.radio;

import android.app.PendingIntent;

/**
 * Stands in for the Play-services status value (version, status code, resolution, message) that
 * PendingIntentStatusCreator reads.
 */
public class PendingIntentStatus
{
    public final int versionCode;
    public final int statusCode;
    public final PendingIntent pendingIntent;
    public final String message;

    public PendingIntentStatus(int versionCode, int statusCode, PendingIntent pendingIntent, String message)
    {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
        this.message = message;
    }
}
