/*
 * Checks that the list page picked on the main screen comes back after a restart. The app is
 * started as the wake-up receiver starts it, the favourites page is chosen from the menu, and the
 * screen is paused. A fresh PlayerBridge.init over the same application must then build a
 * controller whose selection opens on the favourites list.
 */
package com.tellenix.bestradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tellenix.australiaradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.radio.PlayerBridge;
import app.radio.StreamRegistry;
import app.radio.TvTypes;

@RunWith(RobolectricTestRunner.class)
public class MainScreenStateTest {

    @Test
    public void thePageShownWhenTheScreenIsLeftComesBackAtTheNextStart() throws Exception {
        LiveStation.startApp();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shadowOf(screen.get()).clickMenuItem(R.id.action_pageFav));
        AppRun.idle(300);
        // The screen is left before the restart, so anything it stores on pause is in place when
        // the new platform reads the app's files.
        screen.pause();

        // the next start: a new platform over the app's files, and the controller built over it
        PlayerBridge.init(RuntimeEnvironment.getApplication());
        assertEquals(TvTypes.ListType.FAV,
                StreamRegistry.getInstance().getController().getState().selection.primaryType);
    }
}
