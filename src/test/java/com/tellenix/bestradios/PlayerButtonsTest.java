package com.tellenix.bestradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.belmerix.radio.mgr.RadioSvc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.radio.PlayerApi;

@RunWith(RobolectricTestRunner.class)
public class PlayerButtonsTest {

    @Test
    public void notificationButtonsActOnThePlayerAndTheRecorder() throws Exception {
        LiveStation.startApp();
        try (LiveStation live = new LiveStation()) {
            PlayerApi player = RadioSvc.playerApi;
            assertNull(player.play(live.station("t-buttons", "Buttons FM")));
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 10000));
            // While it plays, RadioSvc is started as the foreground service with the notification.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(RadioSvc.class.getName(), service.getComponent().getClassName());

            // Request codes must match the notification's: 111 toggle, 112 record and stop, 115
            // next and prev.
            press(NotificationToggle.class, 111);
            assertTrue(LiveStation.waitFor(() -> player.getState() == 4, 5000));
            press(NotificationToggle.class, 111);
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 5000));

            // Granted before the first record press so that press can start recording.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            press(NotificationRecord.class, 112);
            assertTrue(LiveStation.waitFor(() -> RadioSvc.mediaSource.isRecording(), 5000));
            press(NotificationRecord.class, 112);
            assertTrue(LiveStation.waitFor(() -> !RadioSvc.mediaSource.isRecording(), 5000));

            press(NotificationStop.class, 112);
            assertTrue(LiveStation.waitFor(() -> player.getState() == 1, 5000));
            // After a stop, toggle starts the last station again, as the next assertion checks.
            press(NotificationToggle.class, 111);
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 10000));
            assertEquals("t-buttons", player.getStation().id);

            // Next and previous step through the station list in use and play the station.
            press(NotificationNext.class, 115);
            String next = player.getStation().id;
            assertNotEquals("t-buttons", next);
            press(NotificationPrev.class, 115);
            assertNotEquals(next, player.getStation().id);
        }
    }

    @Test
    public void nextRightAfterTheStartPlaysTheStationAfterTheSelectedOne() throws Exception {
        LiveStation.startApp();
        PlayerApi player = RadioSvc.playerApi;
        // the start selects the list's first station, Test AM Three; next is Test FM One
        press(NotificationNext.class, 115);
        // The wait result is not asserted so that assertEquals reports the station id on failure.
        LiveStation.waitFor(() -> player.getStation() != null && "au-test1".equals(player.getStation().id), 5000);
        assertEquals("au-test1", player.getStation().id);
        // Leaves the player stopped for later tests in this JVM.
        player.stop();
        assertTrue(LiveStation.waitFor(() -> player.getState() == 1, 5000));
    }

    @Test
    public void mediaKeysActOnThePlayer() throws Exception {
        LiveStation.startApp();
        try (LiveStation live = new LiveStation()) {
            PlayerApi player = RadioSvc.playerApi;
            assertNull(player.play(live.station("t-keys", "Keys FM")));
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 10000));

            key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            assertTrue(LiveStation.waitFor(() -> player.getState() == 4, 5000));
            key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 5000));
            key(KeyEvent.KEYCODE_MEDIA_STOP);
            assertTrue(LiveStation.waitFor(() -> player.getState() == 1, 5000));

            key(KeyEvent.KEYCODE_MEDIA_NEXT);
            String next = player.getStation().id;
            assertNotEquals("t-keys", next);
            key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            assertNotEquals(next, player.getStation().id);
        }
    }

    /** Sends the PendingIntent that the player notification put on a button. */
    private static void press(Class<?> button, int requestCode) throws Exception {
        // Shown first so its PendingIntents exist; FLAG_NO_CREATE returns null otherwise, and the
        // assertion names the button.
        RadioSvc.notificationFactory.show();
        Context context = RadioSvc.getBestContext();
        // Same code with another button class is a different PendingIntent, because the component
        // is part of the match.
        PendingIntent intent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, button),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(button.getSimpleName(), intent);
        intent.send();
        // Gives the broadcast and its follow-up work on the looper 100 ms to run.
        LiveStation.waitFor(() -> false, 100);
    }

    /** A media key as the system sends it: a MEDIA_BUTTON broadcast with the key-down event. */
    private static void key(int keyCode) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Goes to every receiver in the app registered for MEDIA_BUTTON.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        LiveStation.waitFor(() -> false, 100);
    }
}
