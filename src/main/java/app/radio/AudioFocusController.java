/*
 * Keeps the player's audio focus in step with playback, volume and focus-change callbacks through
 * one serialized event queue. Listener inner classes and the public callbacks turn each
 * notification into an integer event for postEvent, which runs events one at a time in arrival
 * order through runEvent. On a focus loss runEvent applies the configured action and records in
 * gainAction the code that undoes it; regaining focus or a user resume replays that undo.
 * checkAudioFocus requests or abandons focus from the recorded playback state and mute flag, and
 * release() tears the registrations down.
 */
package app.radio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tellenix.bestradios.MainActivity;
import com.tellenix.bestradios.MediaControlReceiver;
import com.belmerix.radio.mgr.RadioSvc;

import java.util.LinkedList;
import java.util.List;

public class AudioFocusController implements AudioControlCallback {

    private static final String TAG = AudioFocusController.class.getSimpleName();

    /**
     * Guards pendingEvents and busy, and serializes the focus request and abandon block in
     * checkAudioFocus with release().
     */
    private Object lock = new Object();
    /**
     * True while some postEvent call is draining the queue; any other post only enqueues.
     */
    private boolean busy = false;
    private List<Integer> pendingEvents = new LinkedList<>();
    /**
     * Undo code (0, 10, 20, 30 or 40) run when focus returns or the user resumes; 0 means nothing
     * is pending.
     */
    private int gainAction = GAIN_0_NONE;
    /**
     * Action code last applied for a focus loss, kept so that a pause or stop it caused can be
     * told apart from one made elsewhere.
     */
    private int currentGain = GAIN_0_NONE;
    /**
     * Set on focus requests and regains, and cleared on every loss event and on abandon.
     */
    private boolean hasFocus = false;
    /**
     * Last player state event; starting as stopped means no focus is requested until a preparing
     * or started event arrives.
     */
    private int playbackState = PSTATE_8_STOPPED_XR;
    private boolean muted = false;
    private MediaSession mediaSession = null;
    private MediaControlReceiver mediaReceiver = null;

    private FocusListener focusListener = new FocusListener();
    private NoisyReceiver noisyReceiver = new NoisyReceiver();
    private VolumeListener volumeListener = new VolumeListener();
    private StateListener stateListener = new StateListener();

    private Context context;

    /**
     * Player and volume listeners are registered before context is stored and media buttons are
     * activated; focus itself is requested only later, when an event reaches checkAudioFocus in a
     * preparing or started state.
     */
    public AudioFocusController(Context context) {
        registerStateListener();
        registerVolumeListener();
        this.context = context;
        registerMediaButton();
    }

    /**
     * Log labels indexed by event code, so 4 prints as gain_4; their order must match the event
     * constants below.
     */
    private static final String[] DUCK_NAMES = new String[]{ "duck", "transient", "long", "noisy", "gain", "prepare", "play", "pause", "stop", "mute", "unmute", "half_vol", "full_vol", "resume", "cancel" };

    /**
     * Event codes passed to postEvent; codes 0 to 3 also index the configured focus actions in
     * gainForEvent.
     */
    private static final int AUD_FOCUS_DUCK_0 = 0;
    private static final int AUD_FOCUS_TRANSIENT_1 = 1;
    private static final int AUD_FOCUS_LOSS_LONG_2 = 2;
    private static final int AUD_FOCUS_GAIN_4 = 4;
    private static final int PSTATE_5_PREPARING = 5;
    private static final int PSTATE_6_STARTED_XR = 6;
    private static final int PSTATE_7_PAUSED_XR = 7;
    private static final int PSTATE_8_STOPPED_XR = 8;
    private static final int AUDIO_BECOMING_NOISY_3 = 3;
    private static final int MUTE_VOLUME_9 = 9;
    private static final int UNMUTE_VOLUME_10 = 10;
    private static final int HALF_VOLUME_11 = 11;
    private static final int FULL_VOLUME_12 = 12;
    private static final int USER_RESUME_13 = 13;
    private static final int USER_CANCEL_14 = 14;

    // postEvent drives the state machine, processing events in the order received

    private void postEvent(int evt) {

        // The -1 is always replaced before use, because the method returns early when busy is set.
        int x = -1;

        synchronized (lock) {
            pendingEvents.add(evt);
            // Another call is already draining, possibly this same thread posting from inside
            // runEvent; that loop runs this event after the earlier ones, so events never run
            // nested or out of order.
            if (busy) return;
            busy = true;
            x = pendingEvents.remove(0);
        }

        while (true) {

            // Runs outside the lock, so callbacks triggered by the event can enqueue further
            // events without blocking.
            runEvent(x);

            synchronized (lock) {
                // busy is cleared under the same lock as the emptiness check, so an event added
                // just before cannot be left unprocessed.
                if (0 == pendingEvents.size()) {
                    busy = false;
                    break;
                }
                x = pendingEvents.remove(0);
            }
        }
    }

    /**
     * Applies one event to the state fields; its only caller is postEvent's loop, so two runs
     * never overlap.
     */
    private void runEvent(int x) {

        boolean needsAction;

        Logger2.info(TAG, "runEvt begin :" + eventName(x));

        switch (x) {

            case AUD_FOCUS_DUCK_0:
            case AUD_FOCUS_TRANSIENT_1:
            case AUD_FOCUS_LOSS_LONG_2:

                // For transient and long losses a pending restore or unmute is replayed before
                // gainAction is overwritten below, so an earlier lowering or mute is not left with
                // nothing recorded to undo it.
                if (x != AUD_FOCUS_DUCK_0) {

                    // undo a pending volume restore or unmute first
                    if (gainAction == GAIN_10_VOL_RESTORE || gainAction == GAIN_20_UNMUTE) {
                        performAction(gainAction);
                        gainAction = GAIN_0_NONE;
                    }
                }

                // set new gain and take action
                // gainAction will be set to undo the action

                currentGain = gainForEvent(x);

                // Example: a transient loss configured with action 3 calls pause(); a null return
                // keeps the result true, gainAction becomes 30 and the resume warning shows,
                // because shouldNotify(3) is true.
                needsAction = performAction(currentGain);
                if (needsAction) {
                    gainAction = eventToGain(currentGain);
                    if (x != AUD_FOCUS_DUCK_0 && shouldNotify(currentGain)) {
                        AudioControlDialogs.showResumeWarning(x, currentGain);
                    }
                } else {
                    // Nothing to undo, for example volume actions 1 and 2 skipped while not
                    // playing or while a foreground service is active.
                    gainAction = GAIN_0_NONE;
                }

                // Cleared whatever the action did, so the next check from a playing state requests
                // focus again.
                hasFocus = false;
                break;
            case AUDIO_BECOMING_NOISY_3:

                // Becoming noisy applies its configured action (slot 3) without recording an undo,
                // so regaining focus does not reverse it.
                performAction(gainForEvent(AUDIO_BECOMING_NOISY_3));
                break;

            case AUD_FOCUS_GAIN_4:

                hasFocus = true;
                AudioControlDialogs.dismiss();

                registerMediaButton();

                // Replays the undo recorded at the loss; for example, 40 plays the current station
                // again, and 0 does nothing.
                performAction(gainAction);

                gainAction = GAIN_0_NONE;
                break;

            case PSTATE_5_PREPARING:

                playbackState = PSTATE_5_PREPARING;

                // Playback was restarted by other means, so any pending undo and its warning
                // dialog are dropped.
                if (gainAction != GAIN_0_NONE) {
                    resetGain();
                }

                checkAudioFocus();
                break;

            case PSTATE_6_STARTED_XR:

                playbackState = PSTATE_6_STARTED_XR;

                if (gainAction != GAIN_0_NONE) {
                    resetGain();
                }

                checkAudioFocus();
                break;

            case PSTATE_7_PAUSED_XR:

                playbackState = PSTATE_7_PAUSED_XR;

                // A currentGain of 3 means the focus-loss pause caused this event; clearing only
                // currentGain keeps gainAction at 30 so regaining focus still resumes, whereas
                // resetGain would drop it.
                if (currentGain == 3) {
                    // the pause was caused by the pause action
                    currentGain = GAIN_0_NONE;
                } else if (gainAction != GAIN_0_NONE) {
                    resetGain();
                }

                checkAudioFocus();
                break;

            case PSTATE_8_STOPPED_XR:

                playbackState = PSTATE_8_STOPPED_XR;

                // Same rule for stop (4): the recorded play undo (40) survives, and because
                // gainAction is non-zero checkAudioFocus does not abandon focus here.
                if (currentGain == 4) {
                    // the stop was caused by the stop action
                    currentGain = GAIN_0_NONE;
                } else if (gainAction != GAIN_0_NONE) {
                    resetGain();
                }

                checkAudioFocus();
                break;

            case MUTE_VOLUME_9:

                muted = true;
                break;

            case UNMUTE_VOLUME_10:

                muted = false;
                checkAudioFocus();
                break;

            case HALF_VOLUME_11:
            case FULL_VOLUME_12:

                // Only a cleared mute can leave playback without focus; a lowering or restore that
                // this controller made on a focus loss must not ask for focus again.
                if (muted) {
                    muted = false;
                    checkAudioFocus();
                }
                break;

            case USER_RESUME_13:

                // Runs the pending undo at once instead of waiting for focus, then clears it and
                // requests focus if playback now needs it.
                performAction(gainAction);
                resetGain();
                checkAudioFocus();
                break;

            case USER_CANCEL_14:

                resetGain();
                break;
        }

        Logger2.info(TAG, "runEvt end: " + eventName(x));
    }

    /**
     * Example: 4 gives gain_4, while codes outside 0 to 14 give undef- plus the code, such as
     * undef-15.
     */
    private String eventName(int x) {

        if (x >= 0 && x < DUCK_NAMES.length) {
            return DUCK_NAMES[x] + "_" + x;
        }
        return "undef-" + x;
    }

    /**
     * Paused or muted does nothing; stopped gives focus up only when it is held and no undo is
     * pending, since an undo may restart playback; preparing or started requests focus only when
     * it is not held.
     */
    private void checkAudioFocus() {

        Logger2.info(TAG, "doCheckAudioFocus hasFocus="+hasFocus+" gainAction="+gainAction);

        synchronized (lock) {

            if (playbackState == PSTATE_7_PAUSED_XR || muted) {
                // paused or muted shouldn't request focus
            } else if (playbackState == PSTATE_8_STOPPED_XR) {
                if (hasFocus && gainAction == GAIN_0_NONE) {
                    // stopped - abandon focus if not used by gain action
                    abandonAudioFocus();
                    unregisterNoisyReceiver();
                    hasFocus = false;
                }
            } else if (!hasFocus) {
                requestAudioFocus();
                hasFocus = true;
                registerMediaButton();
                registerNoisyReceiver();
            }
        }
    }

    private void resetGain() {
        gainAction = GAIN_0_NONE;
        currentGain = GAIN_0_NONE;
        AudioControlDialogs.dismiss();
    }

    @Override
    public void showSettings(Context context ) {
        AudioControlDialogs.showSettings(context);
    }

    @Override
    public void onUserResume() {
        postEvent(USER_RESUME_13);
    }

    @Override
    public void onUserCancel() {
        postEvent(USER_CANCEL_14);
    }

    /**
     * Stops media-button handling and the player and volume callbacks, then under the lock
     * unregisters the noisy receiver only if hasFocus is set, and always abandons focus.
     */
    @Override
    public void release() {
        unregisterMediaButton();
        RadioSvc.playerApi.removeListener(stateListener);
        RadioSvc.volumeManager.removeCallback(volumeListener);
        synchronized (lock) {
            if (hasFocus) {
                unregisterNoisyReceiver();
                hasFocus = false;
            }
            abandonAudioFocus();
        }
    }

    /**
     * Registers the media button handling again, so this app gets the media keys.
     */
    @Override
    public void refresh() {
        registerMediaButton();
    }

    // action codes: 1..8 are actions, 10..40 undo the actions 1..4

    private static final int GAIN_0_NONE =          00;
    /**
     * GAIN_0_NONE above is written 00, an octal literal equal to 0; each undo code is ten times
     * the action it reverses, as eventToGain maps.
     */
    private static final int GAIN_10_VOL_RESTORE =  10;
    private static final int GAIN_20_UNMUTE =       20;
    private static final int GAIN_30_UNPAUSE =      30;
    private static final int GAIN_40_PLAY =         40;

    // looks up the configured action for a focus event
    private int gainForEvent(int focusEvent) {
        // The config store value is cast to ConfigReader; an event code past the end of the focus
        // actions array throws.
        ConfigReader cf = (ConfigReader) AppServices.getInstance().getConfigMgr().getConfig().getValue();
        // The event code itself is the index: slots 0 to 3 hold the actions for duck, transient
        // loss, long loss and becoming noisy.
        return cf.getFocusActions()[focusEvent];
    }

    /**
     * Returns whether gainAction should record an undo: true by default, and false when a volume
     * action is skipped, when pause, stop, resume or play returns non-null, or for an unknown
     * code.
     */
    private boolean performAction(int action) {

        Logger2.info(TAG, "dep_performAction: " + actionName(action));

        boolean needsAction = true;
        int vpl = RadioSvc.playerApi.getState();
        boolean isFgndServiceActive = RadioSvc.volumeManager.isForegroundServiceActive();

        switch (action) {

            case GAIN_10_VOL_RESTORE:

                if (!isFgndServiceActive) {
                    RadioSvc.volumeManager.restoreVolume();
                }
                break;

            case GAIN_20_UNMUTE:

                RadioSvc.volumeManager.restoreVolume();
                break;

            case GAIN_30_UNPAUSE:

                if (RadioSvc.playerApi.resume() != null) {
                    needsAction = false;
                }
                break;

            case GAIN_40_PLAY:

                if (RadioSvc.playerApi.play(RadioSvc.playerApi.getStation()) != null) {
                    needsAction = false;
                }
                break;

            case GAIN_0_NONE:

                needsAction = true;
                break;

            case 1: // vol_down

                // Volume actions run only while the player plays (state 3) and only while no
                // foreground service is active.
                if (isFgndServiceActive || vpl != 3) {
                    needsAction = false;
                    break;
                }
                RadioSvc.volumeManager.lowerVolume();
                break;

            case 2: // mute

                if (isFgndServiceActive || vpl != 3) {
                    needsAction = false;
                    break;
                }
                RadioSvc.volumeManager.mute();
                break;

            case 3: // pause

                if (RadioSvc.playerApi.pause() != null) {
                    needsAction = false;
                }
                break;

            case 4: // stop

                if (RadioSvc.playerApi.stop() != null) {
                    needsAction = false;
                }
                break;

            // Cases 5 to 8 return true, but eventToGain maps them to 0, so they leave no undo
            // behind.
            case 5: // stop_xr

                RadioSvc.playerApi.stop();
                break;

            case 6: { // exit

                MainActivity mainActivity = RadioSvc.mainActivity;
                if (mainActivity != null) {
                    mainActivity.exitApp();
                } else {
                    System.exit(999);
                }
                break;
            }

            case 7: // mute_xr

                if (!isFgndServiceActive && vpl == 3) {
                    RadioSvc.volumeManager.mute();
                }
                break;

            case 8: // pause_xr

                RadioSvc.playerApi.pause();
                break;

            default:

                needsAction = false;
                break;
        }

        return needsAction;
    }

    private String actionName(int action) {
        switch (action) {
            case GAIN_0_NONE:         return "none_0";
            case 1:                   return "vol_down_1";
            case 2:                   return "mute_2";
            case 3:                   return "pause_3";
            case 4:                   return "stop_4";
            case 5:                   return "stop_xr_5";
            case 6:                   return "exit_6";
            case 7:                   return "mute_xr_7";
            case 8:                   return "pause_xr_8";
            case GAIN_10_VOL_RESTORE: return "vol_restore_10";
            case GAIN_20_UNMUTE:      return "unmute_20";
            case GAIN_30_UNPAUSE:     return "unpause_30";
            case GAIN_40_PLAY:        return "play_40";
            default:                  return "undef_" + action;
        }
    }

    // focus related registration / actions

    private void registerVolumeListener() {
        RadioSvc.volumeManager.addCallback(volumeListener);
    }

    private void registerStateListener() {
        RadioSvc.playerApi.addListener(stateListener);
    }

    private void requestAudioFocus() {
        Logger2.info(TAG, "dep_audioFocus_request");
        RadioSvc.audioFocusHelper.addCallback(focusListener);
        RadioSvc.audioFocusHelper.requestFocus();
    }

    private void abandonAudioFocus() {
        Logger2.info(TAG, "dep_audioFocus_abandon");
        RadioSvc.audioFocusHelper.removeCallback(focusListener);
        RadioSvc.audioFocusHelper.scheduleAbandonFocus();
    }

    // support methods

    private void registerNoisyReceiver() {
        IntentFilter intentFilter1 = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(noisyReceiver, intentFilter1);
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered; both callers
     * reach this only while hasFocus is true.
     */
    private void unregisterNoisyReceiver() {
        context.unregisterReceiver(noisyReceiver);
    }

    /**
     * Called on construction, refresh, focus regain and focus requests, so it must be repeatable:
     * the session is built once and reactivated on every call.
     */
    private void registerMediaButton() {

        Logger2.info(TAG, "dep_mediaButtonLstn_add");

        final Context appContext = RadioSvc.getAppContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // create and activate a media session
            if (mediaSession == null) {
                mediaReceiver = new MediaControlReceiver();
                mediaSession = new MediaSession(appContext, "Best " + RadioSvc.getLanguageCode() + " Radios");
                mediaSession.setFlags(1);
                mediaSession.setCallback(new MediaSession.Callback() {
                    @Override
                    public boolean onMediaButtonEvent(Intent intent) {
                        // Forwards each media-button intent to a MediaControlReceiver instance and
                        // returns true to mark it handled.
                        mediaReceiver.onReceive(appContext, intent);
                        return true;
                    }
                }, new Handler(Looper.getMainLooper()));
            }
            mediaSession.setActive(true);
        } else {
            // Before Lollipop the receiver component is registered with AudioManager, after any
            // earlier registration of it is removed.
            ComponentName cn = new ComponentName(appContext.getPackageName(), MediaControlReceiver.class.getName());
            AudioManager am = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);
            am.unregisterMediaButtonEventReceiver(cn);
            am.registerMediaButtonEventReceiver(cn);
        }
    }

    /**
     * Undoes registerMediaButton; nulling mediaSession makes the next registration build a fresh
     * session.
     */
    private void unregisterMediaButton() {

        Context appContext = RadioSvc.getAppContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // release the media session
            if (mediaSession != null) {
                mediaSession.setCallback(null);
                mediaSession.setActive(false);
                mediaSession.release();
                mediaSession = null;
            }
        } else {
            ComponentName cn = new ComponentName(appContext.getPackageName(), MediaControlReceiver.class.getName());
            AudioManager am = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);
            am.unregisterMediaButtonEventReceiver(cn);
        }
    }

    // utility methods

    private boolean shouldNotify(int action) {

        // False for action codes 0, 5, 7 and 8, matched through PSTATE constants that share those
        // values; for example, 3 (pause) shows the warning and 8 (pause_xr) does not.
        boolean okay = true;

        switch (action) {
            case PSTATE_5_PREPARING:
            case PSTATE_8_STOPPED_XR:
            case PSTATE_7_PAUSED_XR:
            case GAIN_0_NONE:
                okay = false;
                break;
        }

        return okay;
    }

    // maps an action to the action that undoes it
    private int eventToGain(int x) {

        // Example: 2 (mute) maps to 20 (unmute); codes other than 1 to 4 stay 0 and record no
        // undo.
        int y = 0;

        switch(x) {
            case 1:
                y = GAIN_10_VOL_RESTORE;
                break;
            case 2:
                y = GAIN_20_UNMUTE;
                break;
            case 3:
                y = GAIN_30_UNPAUSE;
                break;
            case 4:
                y = GAIN_40_PLAY;
                break;
        }

        return y;
    }

    // receiver classes

    class NoisyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent i) {
            postEvent(AUDIO_BECOMING_NOISY_3);
        }
    }

    /**
     * Maps focus callbacks to events 0, 1, 2 and 4; request and abandon notices are ignored.
     */
    class FocusListener implements AudioFocusHelper.FocusCallback {

        @Override
        public void onFocusLossDuck() {
            Logger2.info(TAG, "onAudioFocusChange duck");
            postEvent(AUD_FOCUS_DUCK_0);
        }

        @Override
        public void onFocusLossTransient() {
            Logger2.info(TAG, "onAudioFocusChange transient");
            postEvent(AUD_FOCUS_TRANSIENT_1);
        }

        @Override
        public void onFocusLost() {
            Logger2.info(TAG, "onAudioFocusChange loss");
            postEvent(AUD_FOCUS_LOSS_LONG_2);
        }

        @Override
        public void onFocusRegained() {
            Logger2.info(TAG, "onAudioFocusChange gain");
            postEvent(AUD_FOCUS_GAIN_4);
        }

        @Override
        public void onFocusRequested() {}
        @Override
        public void onFocusAbandoned() {}
    }

    /**
     * Mute, lowered volume and restore become events 9, 11 and 12; plain volume changes are only
     * logged.
     */
    class VolumeListener implements VolumeManager.VolumeCallback {

        @Override
        public void onVolumeChanged(int volume) {
            Logger2.info(TAG, "notifyVolumeChanged() " + volume);
        }

        @Override
        public void onMuteChanged() {
            Logger2.info(TAG, "notifyMute()");
            postEvent(MUTE_VOLUME_9);
        }

        @Override
        public void onLowVolumeChanged() {
            Logger2.info(TAG, "notifyHalfVolume");
            postEvent(HALF_VOLUME_11);
        }

        @Override
        public void onRestored() {
            Logger2.info(TAG, "notifyFullVolume");
            postEvent(FULL_VOLUME_12);
        }
    }

    /**
     * Player callbacks become state events: idle is stopped (8), starting is preparing (5),
     * running is started (6), and stopping counts as paused (7).
     */
    class StateListener extends MetaListenerAdapter {

        @Override
        public void onIdle() {
            Logger2.info(TAG, "notifyState_stopped()");
            postEvent(PSTATE_8_STOPPED_XR);
        }

        @Override
        public void onStarting() {
            Logger2.info(TAG, "notifyState_preparing()");
            postEvent(PSTATE_5_PREPARING);
        }

        @Override
        public void onRunning() {
            Logger2.info(TAG, "notifyState_running()");
            postEvent(PSTATE_6_STARTED_XR);
        }

        @Override
        public void onStopping() {
            Logger2.info(TAG, "notifyState_paused()");
            postEvent(PSTATE_7_PAUSED_XR);
        }
    }
}
