/*
 * Handles the wake-up broadcast: it makes sure the radio objects exist, starts the wake-up
 * controller from the current time and opens MainActivity. Any exception is printed rather than
 * thrown.
 */
package com.tellenix.bestradios;

import android.content.Context;
import android.content.Intent;

import com.belmerix.radio.mgr.RadioSvc;

import app.radio.BaseReceiver;
import app.radio.WakeupController;

public class WakeupReceiver extends BaseReceiver {
    private static final String TAG=WakeupReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            handleWake(context,intent);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void handleWake(Context context, Intent intent) {
        // When init has not finished, setContext runs it here synchronously, so wakeupTimer is set
        // before use.
        if(RadioSvc.isReady()==false){
            RadioSvc.setContext(context);
        }
        WakeupController wakeupController = RadioSvc.wakeupTimer;
        long now=System.currentTimeMillis();
        wakeupController.setPendingDelay(now);
        wakeupController.startWakeup();
        Intent startIntent = new Intent(context,MainActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity(startIntent);


    }
}
