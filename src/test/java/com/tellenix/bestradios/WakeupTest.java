/*
 * Runs the wake-up flow end to end under Robolectric. It plays a station so that it becomes the
 * last one played, then enables the alarm through the main screen's wake-up dialog, fires the
 * scheduled alarm's pending intent, and checks that the same station plays again and that
 * MainActivity is started. The player is shared through RadioSvc.playerApi and polled with
 * LiveStation.waitFor.
 */
package com.tellenix.bestradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.belmerix.radio.mgr.RadioSvc;
import com.tellenix.australiaradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import app.radio.PlayerApi;

@RunWith(RobolectricTestRunner.class)
public class WakeupTest {

    @Test
    public void alarmSetInTheDialogFiresPlaysItsStationAndOpensTheMainScreen() throws Exception {
        LiveStation.startApp();
        // Try-with-resources closes the LiveStation after the checks and before the finally block
        // runs, even when an assert fails.
        try (LiveStation live = new LiveStation()) {
            PlayerApi player = RadioSvc.playerApi;
            // The station last played is the one the wake-up dialog offers.
            assertNull(player.play(live.station("t-wake", "Wake FM")));
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 10000));
            // Stopping here means the later state check can only pass if the alarm itself restarts
            // playback.
            player.stop();

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_wakeup));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.cbEnable)).setChecked(true);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the main-looper tasks that the click posted, so they finish before the alarm
            // manager is read.
            shadowOf(Looper.getMainLooper()).idle();

            ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertNotNull(alarm);
            // Robolectric records alarms but never fires them, so sending the PendingIntent
            // delivers the alarm by hand, at once, whatever time it was set for.
            alarm.operation.send();

            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 15000));
            assertEquals("t-wake", player.getStation().id);
            // Reads the application's record of started activities. An activity made by
            // buildActivity is not started through that record, so a hit comes from the alarm
            // path.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            // Runs in finally so that the sleep timer is cancelled even when an assert fails.
            RadioSvc.sleepTimer.cancel();
        }
        // The wake-up's fade-in checks the player every 2 s; it ends once it sees it stopped.
        Thread.sleep(2500);
    }
}
