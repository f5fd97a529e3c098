/*
 * Pairs the adapter that AdapterProvider returns for a name with a new AdEventRelay, so each
 * created adapter gets a relay of its own.
 */
package app.radio;

import android.os.RemoteException;

import org.json.JSONObject;

public final class AdapterCreator implements AdapterFactoryInterface<AdapterInterface, AdEventRelay> {

    private final AdapterProvider adapterSource;

    public AdapterCreator(AdapterProvider adapterSource) {
        this.adapterSource = adapterSource;
    }

    @Override
    public final AdapterHolder<AdapterInterface, AdEventRelay> createAdapter(String adapterName, JSONObject json) throws RemoteException {
        AdapterInterface adapter = adapterSource.getAdapter(adapterName, json);
        // An unknown name gives null instead of a holder, so callers must check the result.
        if (adapter == null) {
            return null;
        }
        AdEventRelay adEvents = new AdEventRelay();
        return new AdapterHolder<AdapterInterface, AdEventRelay>(adapter, adEvents, adapterName);
    }
}
