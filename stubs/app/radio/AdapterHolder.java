package app.radio;

/**
 * Stands in for the ads SDK's holder of a mediation adapter, its listener and its name.
 */
public class AdapterHolder<A, L>
{
    public final A adapter;
    public final L listener;
    public final String adapterName;

    public AdapterHolder(A adapter, L listener, String adapterName)
    {
        this.adapter = adapter;
        this.listener = listener;
        this.adapterName = adapterName;
    }
}
