/*
 * Manages media audio focus for playback. requestFocus asks the system for gain focus and notifies
 * every registered FocusCallback. scheduleAbandonFocus gives focus up after a one-second delay on
 * a background thread. The system's focus-change notifications update focusGranted and fan out to
 * the callbacks. The three flags are changed under lock on the request and abandon paths, and
 * every callback is dispatched outside that lock.
 */
package app.radio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AudioFocusHelper {

    private String tag = AudioFocusHelper.class.getSimpleName();

    public interface FocusCallback {
        void onFocusRequested();
        void onFocusAbandoned();
        void onFocusLossDuck();
        void onFocusLossTransient();
        void onFocusLost();
        void onFocusRegained();
    }

    private List<FocusCallback> callbacks = new ArrayList<>();

    private Object lock = new Object();

    private Context context;

    /**
     * Set by requestFocus and cleared by scheduleAbandonFocus. The delayed abandon proceeds only
     * if this is still false after the delay, so a request made within that second cancels it.
     */
    private boolean wantsFocus = false;

    /**
     * True after a granted system request until the delayed abandon gives focus up. The abandon
     * thread acts only while this is set.
     */
    private boolean focusRequested = false;

    /**
     * Cleared by any loss event and set again on AUDIOFOCUS_GAIN, so it can be false while
     * focusRequested is still true.
     */
    private boolean focusGranted = false;

    private FocusChangeListener focusChangeListener = new FocusChangeListener();

    /**
     * Any change value other than the four handled here is ignored and leaves the flags as they
     * are.
     */
    class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {

            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                dispatchFocusLossDuck();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                dispatchFocusLossTransient();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                dispatchFocusLoss();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                dispatchFocusRegain();
            }
        }
    }

    public AudioFocusHelper(Context context) {
        this.context = context;
    }

    public boolean isFocusGranted() {
        return focusGranted;
    }

    public void requestFocus() {
        boolean callRequestFocus = false;

        synchronized (lock) {
            wantsFocus = true;
            // Asks the system again when nothing is outstanding or focus was lost since. For
            // example, after a transient loss focusRequested is true and focusGranted is false, so
            // a new request is made. When focus is already held, nothing happens and no callback
            // fires.
            if (!focusRequested || !focusGranted) {
                focusRequested = requestSystemFocus();
                // Marked granted only when the system granted the request.
                focusGranted = focusRequested;
                // Callbacks fire after each new system request whether or not it was granted, and
                // run after the lock is released.
                callRequestFocus = true;
            }
        }

        if (callRequestFocus) {
            dispatchFocusRequest();
        }
    }

    public void scheduleAbandonFocus() {
        // Focus is given up one second later, unless it was requested again in the meantime.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    // An interrupt is swallowed, so it only shortens the delay before the check.
                    Thread.sleep(1000);
                } catch (Exception ignored) {
                }

                boolean callAbandoned = false;
                synchronized (lock) {
                    if (!wantsFocus) {
                        if (focusRequested) {
                            abandonSystemFocus();
                            focusRequested = false;
                            focusGranted = false;
                            callAbandoned = true;
                        }
                    }
                }

                if (callAbandoned) {
                    dispatchFocusAbandon();
                }
            }
        };

        // Cleared before the thread starts, so the delayed check sees this abandon unless a later
        // requestFocus sets the flag again.
        synchronized (lock) {
            wantsFocus = false;
        }
        // Each call starts its own thread. When several abandons are pending, the first one to
        // find focusRequested set gives focus up, and the rest find it already cleared.
        new Thread(runnable).start();
    }

    public void addCallback(FocusCallback callback) {
        // Registering the same callback twice keeps a single entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(FocusCallback callback) {
        callbacks.remove(callback);
    }

    private void dispatchFocusRequest() {
        Logger3.logDebug(tag, "handleFocus_request");
        for (FocusCallback callback : callbacks) {
            callback.onFocusRequested();
        }
    }

    private void dispatchFocusAbandon() {
        Logger3.logDebug(tag, "handleFocus_abandon");
        for (FocusCallback callback : callbacks) {
            callback.onFocusAbandoned();
        }
    }

    private void dispatchFocusLossDuck() {
        Logger3.logDebug(tag, "handleFocus_lossDuck");
        focusGranted = false;
        for (FocusCallback callback : callbacks) {
            callback.onFocusLossDuck();
        }
    }

    private void dispatchFocusLossTransient() {
        Logger3.logDebug(tag, "handleFocus_lossTransient");
        focusGranted = false;
        for (FocusCallback callback : callbacks) {
            callback.onFocusLossTransient();
        }
    }

    private void dispatchFocusLoss() {
        Logger3.logDebug(tag, "handleFocus_loss");
        focusGranted = false;
        for (FocusCallback callback : callbacks) {
            callback.onFocusLost();
        }
    }

    private void dispatchFocusRegain() {
        Logger3.logDebug(tag, "handleFocus_regain");
        focusGranted = true;
        for (FocusCallback callback : callbacks) {
            callback.onFocusRegained();
        }
    }

    private boolean requestSystemFocus() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int result;
        // On API 26 and later, an AudioFocusRequest for media music is used, with delayed gain off
        // and pause-when-ducked on, so duck events reach the listener instead of the system
        // lowering volume. Older versions pass the listener, music stream and gain directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(false)
                    .setOnAudioFocusChangeListener(focusChangeListener, new Handler((Looper.getMainLooper())))
                    .setWillPauseWhenDucked(true)
                    .build();

            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // Any result other than granted counts as not granted.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonSystemFocus() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Abandoning is keyed by the same listener that both request paths register.
        audioManager.abandonAudioFocus(focusChangeListener);
    }
}
