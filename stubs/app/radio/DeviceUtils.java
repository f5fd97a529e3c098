package app.radio;

import android.content.Context;
import android.media.AudioManager;

import java.util.UUID;

/**
 * Stands in for the ads SDK's device helpers (request ids, volume control).
 */
public class DeviceUtils
{
    public static String generateId()
    {
        return UUID.randomUUID().toString();
    }

    public static boolean isVolumeControlEnabled(Context context)
    {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
    }
}
