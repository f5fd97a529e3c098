package com.tellenix.bestradios;

import android.content.Context;
import android.content.Intent;

import com.belmerix.radio.mgr.RadioSvc;

import app.radio.BaseReceiver;
import app.radio.MediaSource;

/**
 * Record button of the player notification: stops a running recording, else starts one on a
 * worker thread (starting looks up the save folder).
 */
public class NotificationRecord extends BaseReceiver {

    /**
     * Stopping runs on the receiver's own thread; only starting is moved to a worker.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once, so the check and both branches act on the same recorder.
        final MediaSource recorder = RadioSvc.mediaSource;
        if (recorder.isRecording()) {
            recorder.stopRecording();
            RadioSvc.notificationFactory.show();
        } else {
            // The notification is redrawn only after startRecording returns, so it shows the new
            // recording state.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    recorder.startRecording();
                    RadioSvc.notificationFactory.show();
                }
            }).start();
        }
    }
}
