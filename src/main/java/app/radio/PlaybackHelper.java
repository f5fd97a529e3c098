package app.radio;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.File;
import java.io.IOException;

/**
 * Builds the audio output of the player with the buffer size the user chose (4 levels).
 */
public class PlaybackHelper {

    private static final String TAG = PlaybackHelper.class.getSimpleName();
    private static final String PREFS = "playback";
    private static final String KEY_LEVEL = "bufferLevel";
    /**
     * Seconds of audio held ahead of the output, by level.
     */
    private static final int[] BUFFER_SECONDS = {5, 10, 20, 40};

    /**
     * A stored value outside 0..3 falls back to level 1, which is 10 seconds.
     */
    public int getBufferLevel() {
        int level = prefs().getInt(KEY_LEVEL, 1);
        if (level < 0 || level >= BUFFER_SECONDS.length) {
            level = 1;
        }
        return level;
    }

    /**
     * Stores the level unchecked; getBufferLevel clamps it when it is read.
     */
    public void setBufferLevel(int level) {
        prefs().edit().putInt(KEY_LEVEL, level).apply();
    }

    public AudioTrackPlayer createAudioPlayer(int sampleRate, int bufferMs, boolean live, AudioPlayer.Listener listener) {
        int seconds = BUFFER_SECONDS[getBufferLevel()];
        // Half the buffer length in whole seconds, e.g. level 1 holds 10 s, so the value is 5.
        int maxRate = seconds / 2;
        AudioTrackPlayer player = null;
        // The largest buffer is kept in a file in the cache directory rather than in memory.
        if (seconds == BUFFER_SECONDS[BUFFER_SECONDS.length - 1]) {
            // If the file buffer cannot be set up, the in-memory buffer below is used instead.
            try {
                File file = new File(RadioSvc.getAppContext().getCacheDir(), "ring.dat");
                player = new AudioTrackPlayer(sampleRate, bufferMs, seconds, maxRate, 1, file, listener);
            } catch (IOException e) {
                Logger2.debug(TAG, "file buffer: " + e);
            }
        }
        if (player == null) {
            player = new AudioTrackPlayer(sampleRate, bufferMs, seconds, maxRate, 1, listener);
        }
        player.setAutoRate(live);
        return player;
    }

    private SharedPreferences prefs() {
        return RadioSvc.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
