/*
 * Lays out the equalizer page. The scene renders the shared equalizer panel held by
 * RadioSvc.equalizerManager, so its gains are shared with that manager. The playback callbacks do
 * nothing, because the page does not follow the station or track. Only setTheme changes the view.
 */
package app.radio;

import android.content.Context;
import android.widget.RelativeLayout;

import com.belmerix.radio.mgr.RadioSvc;

/**
 * Equalizer page: the EqualizerPanel of RadioSvc.equalizerManager, drawn in a SceneView below the
 * page buttons.
 */
public class EqView extends RelativeLayout implements RadioControlListener {

    public EqView(Context context, int padTop, int margin, ColorScheme clrScheme) {
        super(context);
        // padTop sets the gap at the top, and margin sets the gap on the other three sides.
        setPadding(margin, padTop, margin, margin);
        WidgetController scene = new WidgetController();
        // The renderer is set before the SceneView is built on this scene.
        scene.setRenderer(RadioSvc.equalizerManager.getEqualizer());
        addView(new SceneView(context, scene), new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The theme is applied at construction so the first draw already uses the scheme's colour.
        setTheme(clrScheme);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPlayingChanged(boolean playing) {
    }

    @Override
    public void onTrackStarted(Station station) {
    }

    @Override
    public void onTrackUpdated(Station station) {
    }

    @Override
    public void onTrackEnded(Station station) {
    }

    @Override
    public void onProgressChanged(Station station) {
    }

    @Override
    public void onSongChanged(Station station) {
    }

    @Override
    public void setTheme(ColorScheme theme) {
        // The background uses the scheme's dim text colour.
        setBackgroundColor(theme.getDimText());
    }
}
