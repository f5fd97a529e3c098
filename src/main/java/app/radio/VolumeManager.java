package app.radio;

import android.app.ActivityManager;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.provider.Settings;

import com.belmerix.radio.mgr.RadioSvc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The system music volume (get, set, mute, lower, restore) with listeners, and the player gain
 * used by the sleep timer's and the wake-up's fades.
 */
public class VolumeManager {

    private static final String TAG = VolumeManager.class.getSimpleName();

    public interface VolumeCallback {
        void onVolumeChanged(int volume);

        void onMuteChanged();

        void onLowVolumeChanged();

        void onRestored();
    }

    private Context context;
    private AudioManager audioManager;
    private List<VolumeCallback> callbacks = new CopyOnWriteArrayList<>();
    private boolean muted = false;
    private boolean lowVolume = false;
    /**
     * The music volume before mute or lowerVolume, put back by restoreVolume.
     */
    private int savedVolume = -1;
    /**
     * The player gain before a fade, put back by restorePlayerGain.
     */
    private float savedPlayerVolume = 1.0f;

    private int lastVolume;

    public VolumeManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.lastVolume = getVolume();
        // Volume changes made elsewhere (the volume keys) show up as system setting changes.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                int volume = getVolume();
                if (volume != lastVolume) {
                    lastVolume = volume;
                    for (VolumeCallback cb : callbacks) {
                        cb.onVolumeChanged(volume);
                    }
                }
            }
        });
    }

    // ---- system music volume

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMinVolume() {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVolumeSteps() {
        return getMaxVolume() - getMinVolume();
    }

    public void setVolume(int volume) {
        if (volume > getMaxVolume()) volume = getMaxVolume();
        if (volume < getMinVolume()) volume = getMinVolume();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        lastVolume = volume;
        for (VolumeCallback cb : callbacks) {
            cb.onVolumeChanged(volume);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isLowVolume() {
        return lowVolume;
    }

    public void mute() {
        if (muted) return;
        saveVolume();
        muted = true;
        lowVolume = false;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getMinVolume(), 0);
        for (VolumeCallback cb : callbacks) {
            cb.onMuteChanged();
        }
    }

    public void lowerVolume() {
        if (lowVolume || muted) return;
        saveVolume();
        lowVolume = true;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume / 2, 0);
        for (VolumeCallback cb : callbacks) {
            cb.onLowVolumeChanged();
        }
    }

    public void restoreVolume() {
        if (!muted && !lowVolume) return;
        muted = false;
        lowVolume = false;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        savedVolume = -1;
        for (VolumeCallback cb : callbacks) {
            cb.onRestored();
        }
    }

    private void saveVolume() {
        if (!muted && !lowVolume) {
            savedVolume = getVolume();
        }
    }

    /**
     * True while this app's service runs in the foreground.
     */
    public boolean isForegroundServiceActive() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
                if (info.service.getClassName().equals(RadioSvc.class.getName()) && info.foreground) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "services: " + e);
        }
        return false;
    }

    public void addCallback(VolumeCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(VolumeCallback callback) {
        callbacks.remove(callback);
    }

    // ---- player gain, for the fades

    public boolean isReady() {
        return RadioSvc.playerApi != null;
    }

    public boolean isPlaying() {
        return RadioSvc.playerApi != null && RadioSvc.playerApi.getState() == 3;
    }

    /**
     * Keeps the player gain so that a fade can be undone by restorePlayerGain.
     */
    public void savePlayerGain() {
        savedPlayerVolume = RadioSvc.playerApi.getVolume();
    }

    public void restorePlayerGain() {
        RadioSvc.playerApi.setVolume(savedPlayerVolume);
    }

    /**
     * Sets the player gain as a part (0..1) of the gain kept by savePlayerGain.
     */
    public void setGainFraction(float part) {
        RadioSvc.playerApi.setVolume(part * savedPlayerVolume);
    }

    /**
     * The wake-up's fade-in begins (its station is already starting): keeps the player gain, as
     * savePlayerGain does for the sleep timer's fade.
     */
    public void beginFadeIn() {
        savePlayerGain();
    }

    /**
     * The wake-up's fade ends: puts back the gain kept by beginFadeIn.
     */
    public void endFadeIn() {
        restorePlayerGain();
    }

    public void setVolumeLevel(float level) {
        RadioSvc.playerApi.setVolume(level);
    }

    /**
     * The player gain of a wake-up volume: up to the number of steps the music volume alone,
     * above it one more unit of gain per step.
     */
    public float toVolumeLevel(int volume) {
        int steps = getVolumeSteps();
        return volume <= steps ? 1.0f : volume - steps + 1;
    }
}
