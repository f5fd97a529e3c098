package app.radio;

import java.util.Collections;
import java.util.List;

/**
 * Stands in for the ads SDK's step that turns one loaded native ad into a one-entry ad list.
 */
public class NativeAdParser implements Transformer<NativeAd, List<ListenableFuture<NativeAd>>>
{
    public static final NativeAdParser INSTANCE = new NativeAdParser();

    @Override
    public List<ListenableFuture<NativeAd>> transform(NativeAd ad)
    {
        return Collections.<ListenableFuture<NativeAd>>singletonList(Futures.immediateFuture(ad));
    }
}
