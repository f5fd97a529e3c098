/*
 * Checks that audio focus handling follows the settings. The test sets the short-interruption
 * action through the real settings dialog, then plays a live station and calls the focus listener
 * that the player registered with the shadow AudioManager. A transient loss must pause, a gain
 * must resume, and after release a loss must change nothing. The finally block restores the
 * default focus actions so that later tests start from them.
 */
package com.tellenix.bestradios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.belmerix.radio.mgr.RadioSvc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;

import app.radio.AppServices;
import app.radio.AudioFocusHelper;
import app.radio.ConfigReader;
import app.radio.PlayerApi;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusTest {

    @Test
    public void shortFocusLossAppliesTheActionChosenInTheSettingsAndRegainUndoesItUntilReleased() throws Exception {
        // Starts the app so that RadioSvc.audioControl, the config manager and the player exist.
        LiveStation.startApp();
        // The settings dialog: "short interruption" (the second spinner) set to pause.
        RadioSvc.audioControl.showSettings(RuntimeEnvironment.getApplication());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<Spinner> spinners = new ArrayList<>();
        // Spinners are collected depth-first, so index 1 is the second one in the dialog's layout.
        collect(dialog.getWindow().getDecorView(), spinners);
        Spinner shortLoss = spinners.get(1);
        // Idling the main looper runs the tasks that the dialog and spinner post, so the selection
        // and the click take effect before the config is read.
        shadowOf(Looper.getMainLooper()).idle();
        shortLoss.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfigReader config = AppServices.getInstance().getConfigMgr().getConfig().getValue();
        // Position 3 chosen on the second spinner shows up as element 1 of the saved focus
        // actions.
        assertArrayEquals(new int[]{1, 3, 0, 1}, config.getFocusActions());

        try (LiveStation live = new LiveStation()) {
            PlayerApi player = RadioSvc.playerApi;
            assertNull(player.play(live.station("t-focus", "Focus FM")));
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 10000));
            // The shadow must come from the helper's own context, since focus was requested on
            // that AudioManager.
            ShadowAudioManager audio = shadowOf((AudioManager) helperContext().getSystemService(Context.AUDIO_SERVICE));
            assertTrue(LiveStation.waitFor(() -> audio.getLastAudioFocusRequest() != null, 5000));
            // The listener passed with the player's focus request; calling it directly simulates
            // the system's focus changes.
            AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
            // The start's state events reach the controller on the player's threads; a loss must
            // come after them, as it does on a device.
            LiveStation.waitFor(() -> false, 1000);

            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            assertTrue(LiveStation.waitFor(() -> player.getState() == 4, 5000));

            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 5000));

            // Released, the controller follows focus no more: a loss leaves the player playing.
            RadioSvc.audioControl.release();
            focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            // waitFor returns false on timeout, so this asserts that the player stayed out of
            // state 4 for two seconds.
            assertFalse(LiveStation.waitFor(() -> player.getState() == 4, 2000));
        } finally {
            AppServices.getInstance().getConfigMgr().setFocusActions(ConfigReader.DEFAULT_FOCUS_ACTIONS);
        }
    }

    /** The context RadioSvc.init gave the focus helper (the first application of this JVM). */
    private static Context helperContext() throws Exception {
        // Reads the private context field of RadioSvc.audioFocusHelper by reflection; a null fails
        // the test at once.
        Field f = AudioFocusHelper.class.getDeclaredField("context");
        f.setAccessible(true);
        Context context = (Context) f.get(RadioSvc.audioFocusHelper);
        assertNotNull(context);
        return context;
    }

    /**
     * Walks the view tree recursively, adding each Spinner before visiting any children.
     */
    private static void collect(View v, List<Spinner> out) {
        if (v instanceof Spinner) out.add((Spinner) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
