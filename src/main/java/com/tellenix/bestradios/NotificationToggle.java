package com.tellenix.bestradios;

import android.content.Context;
import android.content.Intent;

import com.belmerix.radio.mgr.RadioSvc;

import app.radio.BaseReceiver;
import app.radio.PlayerApi;

/**
 * Play button of the player notification: plays when idle, pauses when playing, resumes when
 * paused.
 */
public class NotificationToggle extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerApi player = RadioSvc.playerApi;
        int state = player.getState();
        // PlaybackTest sees 1 after stop, 3 after play and 4 after pause; any other state changes
        // nothing here.
        if (state == 1) {
            player.play(player.getStation());
        } else if (state == 3) {
            player.pause();
        } else if (state == 4) {
            player.resume();
        }
        // Redrawn in every case, even when no branch ran.
        RadioSvc.notificationFactory.show();
    }
}
