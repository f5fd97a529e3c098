/*
 * Reads the maximum volume of the music stream from the system audio service at construction,
 * replacing the default of 10.
 */
package app.radio;

import android.content.Context;
import android.media.AudioManager;

public class AudioVolumeHolder implements VolumeControl
{
    private Context context;
    private int maxVolume = 10;

    public AudioVolumeHolder(Context c)
    {
        context = c;

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
