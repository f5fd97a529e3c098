package app.radio;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsStoreTest {

    @Test
    public void valuesPutInOneStoreAreReadByAnotherOfTheSameName() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsStore store = new SharedPrefsStore(context, "settings");
        store.putInt("bufferSize", 64);
        store.putString("country", "au");

        SharedPrefsStore again = new SharedPrefsStore(context, "settings");
        assertEquals(64, again.getInt("bufferSize", 0));
        assertEquals("au", again.getString("country", null));
        assertEquals(7, new SharedPrefsStore(context, "other").getInt("bufferSize", 7));
    }
}
