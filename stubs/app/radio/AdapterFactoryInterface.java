package app.radio;

import android.os.RemoteException;

import org.json.JSONObject;

/**
 * Stands in for the ads SDK's factory of adapter holders by adapter name.
 */
public interface AdapterFactoryInterface<A, L>
{
    AdapterHolder<A, L> createAdapter(String adapterName, JSONObject json) throws RemoteException;
}
