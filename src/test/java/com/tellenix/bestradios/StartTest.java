package com.tellenix.bestradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.belmerix.radio.mgr.RadioSvc;
import com.tellenix.australiaradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.radio.ChannelEntry;
import app.radio.IntRect;
import app.radio.ItemGridView;
import app.radio.Station;
import app.radio.StreamRegistry;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheGuideInTheChannelGridAndATapPlaysTheChannel() throws Exception {
        StationServer server = new StationServer();
        try {
            MainActivity main = AppRun.start(60000);
            assertTrue(RadioSvc.isReady());
            assertSame(main, MainActivity.getInstance());

            // the channel grid holds the stand-in guide's three channels
            ItemGridView grid = main.grids[0];
            ChannelEntry[] items = StreamRegistry.getInstance().getController().getState().selection.getChannelItems();
            // One page per channel in the guide.
            assertEquals(3, grid.getSelector().getPageCount());
            // If no channel has that name, the index stays -1 and the assertion below fails.
            int two = -1;
            for (int i = 0; i < items.length; i++) {
                if (((Station) items[i].source).name.equals("Test FM Two"))
                    two = i;
            }
            assertTrue(two >= 0);

            // a tap on that channel's cell plays it
            IntRect cell = grid.getSelector().getScrolledPageBounds(two, null);
            int[] at = new int[2];
            main.gridView.getLocationInWindow(at);
            // The tap goes to the cell's midpoint plus the grid's offset in the window.
            AppRun.tap(main, at[0] + (cell.left + cell.right) / 2, at[1] + (cell.top + cell.bottom) / 2);
            TextView status = (TextView) main.findViewById(R.id.txMsg1);
            // This polls for up to 150 × 100 ms = 15 s and stops early once the status matches.
            // The assertions below report a timeout.
            for (int i = 0; i < 150 && !status.getText().toString().equals("Play: Test FM Two"); i++)
                AppRun.idle(100);

            assertEquals("Test FM Two", RadioSvc.playerApi.getStation().name);
            assertEquals(3, RadioSvc.playerApi.getState());
            assertEquals("Play: Test FM Two", status.getText().toString());
            ImageView play = (ImageView) main.findViewById(R.id.btPlay);
            // The play button must now show the pause_active drawable.
            assertEquals(R.drawable.pause_active, shadowOf(play.getDrawable()).getCreatedFromResId());
        } finally {
            RadioSvc.playerApi.stop();
            server.stop();
        }
    }
}
