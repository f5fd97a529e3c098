package app.radio;

import android.content.Context;

/**
 * The audio-control session: answers of the resume prompt, its settings dialog, and release.
 */
public interface AudioControlCallback {

    /**
     * Takes a Context because the settings are shown as a dialog.
     */
    void showSettings(Context context);

    void onUserResume();

    void onUserCancel();

    void release();

    void refresh();
}
