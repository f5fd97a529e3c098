package com.tellenix.bestradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.tellenix.australiaradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import app.radio.AppServices;
import app.radio.ChannelEntry;
import app.radio.IntRect;
import app.radio.Station;
import app.radio.StreamRegistry;
import app.radio.TvController;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void moveUpInTheFavouritePopupMovesItOnePlaceUp() throws Exception {
        MainActivity main = AppRun.start(60000);
        TvController controller = StreamRegistry.getInstance().getController();
        // Toggles every channel. If none is a favourite yet, all become favourites, so the
        // favourite list has the index 2 used below.
        for (ChannelEntry e : controller.getState().selection.getChannelItems())
            AppServices.getInstance().getStationMgr().toggleFavorite(((Station) e.source).source);
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_pageFav));
        AppRun.idle(300);
        ChannelEntry[] before = controller.getState().selection.getFavoriteItems();

        // the grip: the square at the right edge of the last favourite's cell, two paddings
        // (4 sp each, as ListLayout sets them) above its bottom; a tap on it opens the popup
        IntRect cell = main.grids[1].getSelector().getScrolledPageBounds(2, null);
        int pad = (int) (4 * main.getResources().getDisplayMetrics().scaledDensity);
        int[] at = new int[2];
        main.gridView.getLocationInWindow(at);
        // The -1s keep the tap inside the exclusive right and bottom edges. With scaledDensity 2,
        // pad is 8, so the tap lands 17 px above the cell's bottom.
        AppRun.tap(main, at[0] + cell.right - 1, at[1] + cell.bottom - 2 * pad - 1);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem moveUp = popup.getMenu().findItem(R.id.action_shift);
        assertTrue(moveUp.isEnabled());
        // The listener is called directly; the popup is not clicked.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(moveUp);
        AppRun.idle(300);

        // the state holds a new selection with the favourites in their new order
        ChannelEntry[] after = controller.getState().selection.getFavoriteItems();
        // Moving the third favourite up swaps it with the second, and the first stays where it
        // was.
        assertEquals(before[0].id, after[0].id);
        assertEquals(before[2].id, after[1].id);
        assertEquals(before[1].id, after[2].id);
    }
}
