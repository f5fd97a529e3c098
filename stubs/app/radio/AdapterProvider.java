package app.radio;

import org.json.JSONObject;

/**
 * Stands in for the ads SDK's mediation adapter source: it makes the adapter class named, when
 * that class is present and is an AdapterInterface, else gives null.
 */
public class AdapterProvider
{
    public AdapterInterface getAdapter(String adapterName, JSONObject config)
    {
        try
        {
            Object adapter = Class.forName(adapterName).getDeclaredConstructor().newInstance();
            return adapter instanceof AdapterInterface ? (AdapterInterface) adapter : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
