/*
 * Turns media key presses into the same handlers the player notification's buttons use. The key
 * code picks a NotificationToggle, NotificationStop, NotificationNext or NotificationPrev, which
 * is built on the spot and given this same context and intent.
 */
package com.tellenix.bestradios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.belmerix.radio.mgr.RadioSvc;

import app.radio.BaseReceiver;

/**
 * Media keys (headset, Bluetooth, lock screen), from the media session or the MEDIA_BUTTON
 * broadcast. Each key does what the matching notification button does.
 */
public class MediaControlReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key's down event acts, so one press, which sends a down and then an up, runs
        // the handler once.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        int state = RadioSvc.playerApi.getState();
        BroadcastReceiver button = null;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                button = new NotificationToggle();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // State 3 is the state NotificationToggle pauses on. So a PLAY key only toggles
                // from any other state, a PAUSE key only from that one, and otherwise nothing
                // runs.
                if (state != 3) button = new NotificationToggle();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (state == 3) button = new NotificationToggle();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                button = new NotificationStop();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                button = new NotificationNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                button = new NotificationPrev();
                break;
        }
        if (button != null) {
            button.onReceive(context, intent);
        }
    }
}
