package app.radio;

/**
 * Stands in for the ads SDK's ad cache made by AdManagerImpl.
 */
public class AdCache
{
    private final Object source;

    public AdCache(Object source)
    {
        this.source = source;
    }
}
