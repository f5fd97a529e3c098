/*
 * Stops the player through RadioSvc, then shows the notification again so it reflects the change.
 */
package com.tellenix.bestradios;

import android.content.Context;
import android.content.Intent;

import com.belmerix.radio.mgr.RadioSvc;

import app.radio.BaseReceiver;

/**
 * Stop button of the player notification.
 */
public class NotificationStop extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RadioSvc.playerApi.stop();
        RadioSvc.notificationFactory.show();
    }
}
