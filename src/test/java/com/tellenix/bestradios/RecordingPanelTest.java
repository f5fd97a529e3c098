package com.tellenix.bestradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.belmerix.radio.mgr.RadioSvc;
import com.tellenix.australiaradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.radio.IntRect;
import app.radio.Station;
import app.radio.StreamRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class RecordingPanelTest {

    /**
     * Records about three seconds of the first channel, plays that recording from page 2's grid
     * and taps its speed bar. The speed must end within 0.01 of 1.8.
     */
    @Test
    public void aTapOnThePanelsSpeedBarSetsTheSpeedOfTheRecordingThatPlays() throws Exception {
        // The server is stopped in finally, so it is stopped even when an assertion fails.
        StationServer server = new StationServer();
        try {
            MainActivity main = AppRun.start(60000);
            // Recording writes to external storage, so the permission is granted before the record
            // button is pressed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Station channel = (Station) StreamRegistry.getInstance().getController().getState().selection.getChannelItems()[0].source;
            RadioSvc.playerApi.play(channel);
            assertTrue(LiveStation.waitFor(() -> RadioSvc.playerApi.getState() == 3, 10000));
            main.findViewById(R.id.btRecord).performClick();
            assertTrue(LiveStation.waitFor(() -> RadioSvc.mediaSource.isRecording(), 5000));
            // About 3 s of audio is recorded before the second click stops it.
            AppRun.idle(3000);
            main.findViewById(R.id.btRecord).performClick();
            assertTrue(LiveStation.waitFor(() -> !RadioSvc.mediaSource.isRecording(), 5000));

            // a tap on the recording's cell plays it, and its player panel shows above the grid
            main.selectPage(2);
            AppRun.idle(300);
            IntRect cell = main.grids[2].getSelector().getScrolledPageBounds(0, null);
            int[] at = new int[2];
            // Cell bounds are relative to gridView, so the grid's window position is added to get
            // window coordinates.
            main.gridView.getLocationInWindow(at);
            AppRun.tap(main, at[0] + cell.right / 2, at[1] + (cell.top + cell.bottom) / 2);
            assertTrue(LiveStation.waitFor(() -> RadioSvc.playerApi.getStation().isFile(), 5000));
            View panel = ((ViewGroup) main.findViewById(R.id.pnPages)).getChildAt(0);
            AppRun.idle(300);
            assertEquals(View.VISIBLE, panel.getVisibility());

            // the speed bar is the panel's last part; five sixths along it is x1.80
            panel.getLocationInWindow(at);
            // For a 360 px wide panel the x offset is 360 * 5 / 6 = 300. Multiplying before
            // dividing keeps the integer result exact. The point 27 px above the bottom edge falls
            // in the speed bar.
            AppRun.tap(main, at[0] + panel.getWidth() * 5 / 6, at[1] + panel.getHeight() - 27);
            assertEquals(1.8f, RadioSvc.playerApi.getSpeed(), 0.01f);
        } finally {
            RadioSvc.playerApi.stop();
            server.stop();
        }
    }
}
