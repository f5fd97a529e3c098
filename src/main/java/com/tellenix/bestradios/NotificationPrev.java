package com.tellenix.bestradios;

import android.content.Context;
import android.content.Intent;

import com.belmerix.radio.mgr.RadioSvc;

import app.radio.BaseReceiver;
import app.radio.StreamRegistry;
import app.radio.TvController;

/**
 * Prev button of the player notification: selects and plays the previous item of the list in use.
 */
public class NotificationPrev extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TvController controller = StreamRegistry.getInstance().getController();
        // Moves one step back within the selection's primary type, then redraws the notification
        // to show the new item.
        controller.selectOffset(controller.getState().selection.primaryType, -1);
        RadioSvc.notificationFactory.show();
    }
}
