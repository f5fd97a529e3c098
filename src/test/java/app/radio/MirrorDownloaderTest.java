/*
 * Checks that with blank mirror strings, both a CachedFetcher built on the provider's store and
 * the store itself return null for a request instead of fetching anything.
 */
package app.radio;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MirrorDownloaderTest {

    @Test
    public void blankMirrorsMeanNoMirrorAndNothingIsFetched() {
        // CacheProvider's mirror strings are blank in this code.
        CacheProvider provider = new CacheProvider(new AppStorage(RuntimeEnvironment.getApplication()));
        CachedFetcher fetcher = new CachedFetcher(provider.getStore());
        assertNull(fetcher.fetchLatest("upd", "au-chn", null));
        assertNull(provider.getStore().fetchFile("upd/au-chn-1", null));
    }
}
