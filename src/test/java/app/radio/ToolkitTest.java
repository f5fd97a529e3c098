/*
 * Tests canvas UI pieces on Android views under Robolectric. A KeyPad hosted in a RenderView is
 * drawn and answers a tap until the view is stopped. A VolumeView's ProgressGauge sets the music
 * stream volume from touches. LabelRenderer draws a station label from a text spec onto a surface.
 * Drawn text is read back from the ShadowCanvas history.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class ToolkitTest {

    /**
     * Sends one touch event straight to the view, so a tap takes two calls, down then up.
     */
    private static void tap(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /**
     * Lists every string drawn on the canvas, in drawing order.
     */
    private static List<String> drawnTexts(Canvas canvas) {
        ShadowCanvas sc = shadowOf(canvas);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < sc.getTextHistoryCount(); i++)
            texts.add(sc.getDrawnTextEvent(i).text);
        return texts;
    }

    @Test
    public void keyPadInRenderViewIsDrawnAndTakesATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        final int[] stored = {-1};
        // Marker keeps its defaults; the listener stores the index given to onSecondary, and -1
        // means it was not called.
        KeyPad pad = new KeyPad(3, new KeyPad.Marker() {}, new KeyPad.ChoiceListener() {
            @Override public void onSecondary(int index) { stored[0] = index; }
            @Override public void onPrimary(int index) { }
        });
        ViewHost host = new ViewHost();
        host.setElement(pad);
        RenderView view = new RenderView(new AndroidGraphicsFactory(), activity);
        view.setnWin(host);
        // An exact 600x200 measure and layout give the pad a size before it is drawn and touched.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 200);

        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertTrue(drawnTexts(canvas).containsAll(java.util.Arrays.asList("1", "2", "3")));

        // A tap at (5,5), the top-left corner, reaches onSecondary with index 0, the first key.
        tap(view, MotionEvent.ACTION_DOWN, 5, 5);
        tap(view, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(0, stored[0]);

        // once stopped the view takes no touch
        view.stop();
        stored[0] = -1;
        tap(view, MotionEvent.ACTION_DOWN, 5, 5);
        tap(view, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(-1, stored[0]);
    }

    @Test
    public void volumeGaugeSetsTheVolumeFromATouch() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        RadioSvc.volumeManager = new VolumeManager(context);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting the stream at 1 makes the jump to the maximum below a real change.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

        VolumeView panel = new VolumeView(context);
        // AT_MOST lets the panel take its own size within 400x800; layout then uses that measured
        // size.
        panel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, panel.getMeasuredWidth(), panel.getMeasuredHeight());
        ProgressGauge gauge = (ProgressGauge) panel.findViewById(999);

        // the top of the vertical track is the maximum, the middle half of it
        float x = gauge.getWidth() / 2f;
        tap(gauge, MotionEvent.ACTION_DOWN, x, 0);
        tap(gauge, MotionEvent.ACTION_UP, x, 0);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Pressing at the bottom edge inside the padding and dragging to half the height must
        // leave a value strictly between 0 and max. The gauge must show the same value as the
        // stream.
        tap(gauge, MotionEvent.ACTION_DOWN, x, gauge.getHeight() - gauge.getPaddingBottom());
        tap(gauge, MotionEvent.ACTION_MOVE, x, gauge.getHeight() / 2f);
        tap(gauge, MotionEvent.ACTION_UP, x, gauge.getHeight() / 2f);
        int half = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue("volume " + half, half > 0 && half < max);
        assertEquals(half, gauge.getCurrentValue());
    }

    @Test
    public void generatedStationIconGetsItsLabel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FactoryHolder.setFactory(new AndroidPlatform(context));
        final Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // A 200x100 surface over a real bitmap canvas, so ShadowCanvas records the text the
        // renderer draws.
        Surface icon = new Surface() {
            public int getWidth() { return 200; }
            public int getHeight() { return 100; }
            public Canvas2 getCanvas() { return new CanvasPainter2(canvas); }
            public Object getHandle() { return bitmap; }
        };
        String spec = "bg sg-a01\nstr Radio One\nstrSize 20\nstrClr ff112233\nstrRect 0 50 100 100\n";
        new LabelRenderer().render(icon, SpecParser.parse(new ByteArrayInputStream(spec.getBytes("UTF-8"))));

        ShadowCanvas sc = shadowOf(canvas);
        assertEquals(1, sc.getTextHistoryCount());
        ShadowCanvas.TextHistoryEvent text = sc.getDrawnTextEvent(0);
        assertEquals("Radio One", text.text);
        // 20 percent of the icon height, in the colour of the spec, in the lower half
        assertEquals(20f, text.paint.getTextSize(), 0.01f);
        assertEquals(0xff112233, text.paint.getColor());
        // y is the text baseline, which must fall in the lower half of the 100-pixel-high bitmap.
        assertTrue(text.y > 50 && text.y <= 100);
    }
}
