package app.radio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.File;

/**
 * Page of a recording: its name, its description lines and where its file lies.
 */
public class InfoView extends RelativeLayout implements RadioControlListener {
    private TextView textView;
    private Handler handler = new Handler(Looper.getMainLooper());

    public InfoView(Context context, int padTop) {
        super(context);
        // The padding is 12sp, so it grows with the user's font scale.
        int pad = (int) (context.getResources().getDisplayMetrics().scaledDensity * 12F);
        textView = new TextView(context);
        textView.setPadding(pad, padTop, pad, pad);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConfig.textSize);
        addView(textView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void update(final Station st) {
        // Only file stations replace the text. For any other station the previous text stays.
        if (st == null || !st.isFile())
            return;
        // Posted to the main looper because the TextView may only be touched there, and the
        // listener may be called from another thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String text = st.name + "\n" + st.tagline + "\n\n";
                String path = st.streamUrl;
                if (path != null) {
                    // Strips the URL scheme to get a plain file-system path for File.
                    if (path.startsWith("file://"))
                        path = path.substring("file://".length());
                    text += path;
                    File f = new File(path);
                    // The size line is added only when the file exists at that path.
                    if (f.exists())
                        text += "\n" + android.text.format.Formatter.formatFileSize(getContext(), f.length());
                }
                textView.setText(text);
            }
        });
    }

    @Override
    public void onStart() {
        update(RadioSvc.playerApi.getStation());
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPlayingChanged(boolean playing) {
    }

    @Override
    public void onTrackStarted(Station station) {
        update(station);
    }

    @Override
    public void onTrackUpdated(Station station) {
    }

    @Override
    public void onTrackEnded(Station station) {
    }

    @Override
    public void onProgressChanged(Station station) {
        // Each progress event rebuilds the text and reads the file size again.
        update(station);
    }

    @Override
    public void onSongChanged(Station station) {
    }

    @Override
    public void setTheme(ColorScheme theme) {
        setBackgroundColor(theme.getDimText());
        textView.setTextColor(theme.getForeground());
    }
}
