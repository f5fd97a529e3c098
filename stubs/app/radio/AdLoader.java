package app.radio;

/**
 * Stands in for the ads SDK's ad loader interface (can it load this response, and load it).
 */
public interface AdLoader<T>
{
    boolean canHandle(AdRequestParcel request, AdResponse response);

    ListenableFuture<T> loadAd(AdRequestParcel request, AdResponse response);
}
