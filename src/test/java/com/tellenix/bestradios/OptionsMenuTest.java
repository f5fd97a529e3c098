/*
 * Drives three options-menu dialogs on a started main screen and checks that each stores the
 * choice it offers: the first colour-scheme row, the fourth buffer row, and the sleep timer's
 * second preset confirmed with OK.
 */
package com.tellenix.bestradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.belmerix.radio.mgr.RadioSvc;
import com.tellenix.australiaradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.radio.AppServices;
import app.radio.ConfigReader;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Test
    public void menuDialogsStoreTheChoiceTheyName() throws Exception {
        LiveStation.startApp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);

        assertTrue(screen.clickMenuItem(R.id.action_color));
        // Row 0 of the colour list is expected to store the day scheme.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        ConfigReader config = AppServices.getInstance().getConfigMgr().getConfig().getValue();
        assertEquals("clrScheme_day", config.getClrScheme());

        assertTrue(screen.clickMenuItem(R.id.action_bufSetup));
        // Row index 3 is the fourth row, and the stored buffer level is expected to equal that
        // index.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
        assertEquals(3, RadioSvc.playbackHelper.getBufferLevel());

        // The sleep timer: the 20-minute preset, then OK.
        assertTrue(screen.clickMenuItem(R.id.action_sleep));
        AlertDialog sleep = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        sleep.findViewById(R.id.bt2).performClick();
        sleep.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the OK click before the remaining minutes
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, RadioSvc.sleepTimer.getRemainingMinutes());
        // The timer is cancelled at the end, and the remaining time must then read zero.
        RadioSvc.sleepTimer.cancel();
        assertEquals(0, RadioSvc.sleepTimer.getRemainingMinutes());
    }
}
