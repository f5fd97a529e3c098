/*
 * Remembers which station was playing so a later launch can resume it. The listener registered in
 * the constructor keeps one shared-preferences entry current. Each running event stores the
 * playing station's id, and each idle event stores null. A stored id therefore survives only while
 * no idle event has followed the last running event. autoPlay reads that entry and starts the
 * station only when the player exists and is idle.
 */
package app.radio;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmerix.radio.mgr.RadioSvc;

public class AutoPlayManager {
    private static final String LOG_TAG = AutoPlayManager.class.getSimpleName();

    public AutoPlayManager () {
        registerListener();
    }

    /**
     * Called from the running event. The station is read only when the player exists and is not
     * idle (state 1); otherwise curId stays null, so writing it clears the entry.
     */
    private void saveCurrentChannel() {
        String curId = null;

        PlayerApi player = RadioSvc.playerApi;

        // state 1: idle
        if (player != null && player.getState() != 1) {
            Station s = player.getStation ();
            curId = s.id;
        }

        writePref (curId);
    }

    /**
     *
     * @param channelId null to indicate no auto-play channel in next launch
     */
    public void saveChannel (String channelId)  {
        writePref (channelId);
    }

    public void autoPlay() {

        PlayerApi player = RadioSvc.playerApi;

        // Both guards leave playback alone: there is no player yet, or the player is already past
        // idle.
        if (player == null) return;

        // already started or being started
        if (player.getState() != 1) return;

        String name = readPref();
        // A missing id, or one of ten or more characters, is skipped without playing anything.
        if (name == null || name.length() >= 10) return;

        Station s = RadioSvc.stationRepository.findStation(name);
        if (s == null) return;

        player.play(s);
    }

    private void writePref (String channelId) {

        Logger2.debug(LOG_TAG, "savePref: " + channelId);

        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("autoPlayChn", channelId);
        // commit writes synchronously, so the value is on disk before the callback returns.
        editor.commit();
    }

    private String readPref () {
        SharedPreferences prefs = prefs();
        String ret = prefs.getString("autoPlayChn", null);
        Logger2.debug(LOG_TAG, "readPref: " + ret);
        return ret;
    }

    /**
     * RadioSvc.playerApi must be non-null when this is constructed.
     */
    private void registerListener () {
        RadioSvc.playerApi.addListener(new MetaListenerAdapter() {

            @Override
            public void onIdle() {
                writePref(null);
            }

            @Override
            public void onRunning () {
                saveCurrentChannel();
            }

        });
    }

    /**
     * writePref and readPref share this file, named after the package and opened in mode 0
     * (MODE_PRIVATE).
     */
    private SharedPreferences prefs () {
        Context ctx = RadioSvc.getBestContext();
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), 0);
        return prefs;
    }

}
