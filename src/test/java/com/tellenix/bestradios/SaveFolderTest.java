package com.tellenix.bestradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.belmerix.radio.mgr.RadioSvc;
import com.tellenix.australiaradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import app.radio.PlayerApi;

@RunWith(RobolectricTestRunner.class)
public class SaveFolderTest {

    @Test
    public void recordingIsWrittenIntoThePickedFolder() throws Exception {
        LiveStation.startApp();
        StorageProvider.register();
        File folder = new File(StorageProvider.ROOT, "SaveFolderTest");
        // The folder is made first because listFiles gives null for a missing folder, and the loop
        // would then throw.
        folder.mkdirs();
        // The folder is emptied so the one-file count at the end only counts this run's recording.
        for (File f : folder.listFiles()) f.delete();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Settings > Recording > Save folder, its button opens the picker, the folder is chosen, OK.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_recSaveFolder));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.btSelect).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The result carries read and write grant flags, as a picker result would.
        Intent chosen = new Intent().setData(StorageProvider.treeUri("SaveFolderTest"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The chosen folder reaches the dialog before OK is clicked.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        try (LiveStation live = new LiveStation()) {
            PlayerApi player = RadioSvc.playerApi;
            assertNull(player.play(live.station("t-folder", "Folder FM")));
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 10000));
            assertNull(RadioSvc.mediaSource.startRecording());
            assertTrue(LiveStation.waitFor(() -> RadioSvc.mediaSource.isRecording(), 5000));
            // This is a plain 1.5 s wait. Its false result is ignored.
            LiveStation.waitFor(() -> false, 1500);
            RadioSvc.mediaSource.stopRecording();
            // The recording gets its name in the folder once the recorder has finished.
            assertTrue(LiveStation.waitFor(() -> {
                File[] files = folder.listFiles((d, name) -> name.contains("Folder FM"));
                // The file must be over 88 bytes, which is twice a 44-byte WAV header, so audio
                // follows the header.
                return files.length == 1 && files[0].length() > 44 * 2;
            }, 5000));
        }
        // The folder is listed again after try-with-resources has closed the live station.
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // A WAV file starts with the four ASCII bytes "RIFF".
        assertEquals("RIFF", new String(Files.readAllBytes(files[0].toPath()), 0, 4, "US-ASCII"));
    }
}
