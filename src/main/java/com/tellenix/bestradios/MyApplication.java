package com.tellenix.bestradios;

import android.app.Application;
import android.content.Context;

import com.belmerix.radio.mgr.RadioSvc;

import app.radio.GraphicsHolder;

/**
 * The application: hands itself to RadioSvc before any entry point runs its init, and sets up
 * the canvas graphics that the main screen's grids draw with.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, so getAppContext() is already non-null while they run.
        // Before onCreate it returns null.
        instance = this;
        RadioSvc.setApplication(this);
        GraphicsHolder.init(this);
    }
}
