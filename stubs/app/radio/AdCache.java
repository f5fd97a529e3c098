package app.radio;

/**
 * Stands in for the ads SDK's ad cache made by AdManagerImpl.
 */
public class AdCache
{
    public AdCache(Object source)
    {
    }
}
