/*
 * Checks that an AdContainer given no ad fill swaps its single slot child one main-looper task at
 * a time: first a MobBannerView, then a SlotBannerView, then FallbackProvider.BlankView. It also
 * checks that destroy leaves the slot empty.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.belmerix.radio.mgr.RadioSvc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRotationTest
{
    @Test
    public void noFillRotatesFromAdmobToCodeBannerToFallbackPlaceholder()
    {
        RadioSvc.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Drains the tasks the activity setup posted, so they are not mixed into the single task
        // run below.
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout slot = new RelativeLayout(activity);
        AdContainer ads = new AdContainer("au", false);

        ads.create(activity, new Object[]{slot});
        ads.resume(activity);
        // The banner views report no fill only later, on the main looper.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof MobBannerView);

        // One task moves the rotation a single step; idle below then runs the rest through to the
        // fallback.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof SlotBannerView);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof FallbackProvider.BlankView);

        ads.pause(activity);
        ads.destroy(activity);
        assertEquals(0, slot.getChildCount());
    }
}
