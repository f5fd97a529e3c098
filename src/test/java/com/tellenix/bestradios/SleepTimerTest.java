package com.tellenix.bestradios;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belmerix.radio.mgr.RadioSvc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.radio.PlayerApi;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void stopsPlaybackOnceItsTimeHasPassed() throws Exception {
        LiveStation.startApp();
        try (LiveStation live = new LiveStation()) {
            PlayerApi player = RadioSvc.playerApi;
            assertNull(player.play(live.station("t-sleep", "Sleep FM")));
            assertTrue(LiveStation.waitFor(() -> player.getState() == 3, 10000));

            // With zero minutes the timer ends at once, so the wait below only needs state 1 and
            // no minutes left.
            RadioSvc.sleepTimer.start(0);

            assertTrue(LiveStation.waitFor(() -> player.getState() == 1
                    && RadioSvc.sleepTimer.getRemainingMinutes() == 0, 5000));
        }
    }
}
