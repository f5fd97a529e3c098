/*
 * Writes an AdSettingsParcel into a Parcel with an int after it, reads it back through CREATOR and
 * checks each non-null field. It then checks that the trailing int is still next.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdParcelTest
{
    @Test
    public void settingsParcelReadsBackEveryFieldByIdAndLeavesNullOut()
    {
        // The null third argument is not asserted on; each of the eight other values is checked
        // below.
        AdSettingsParcel in = new AdSettingsParcel(true, false, null, true, 0.5f, 7, true, false, true);
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        parcel.writeInt(42);
        // Rewinds to the start so the reader sees the bytes just written.
        parcel.setDataPosition(0);

        AdSettingsParcel out = (AdSettingsParcel) AdSettingsParcel.CREATOR.createFromParcel(parcel);

        assertTrue(out.showCloseButton);
        assertFalse(out.autoPlay);
        assertTrue(out.muted);
        assertEquals(0.5f, out.volume, 0f);
        assertEquals(7, out.skipSeconds);
        assertTrue(out.fullscreen);
        assertFalse(out.loop);
        assertTrue(out.allowBackground);
        // The reader stops at the object's end, leaving what follows for the outer parcel.
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }
}
