package app.radio;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stands in for the ads SDK's mediation adapter interface (interstitial load and show).
 */
public interface AdapterInterface
{
    void loadInterstitial(ObjectWrapper context, Bundle extras, String serverParams, AdListener listener) throws RemoteException;

    void loadInterstitial(ObjectWrapper context, Bundle extras, String serverParams, String adJson, AdListener listener) throws RemoteException;

    void setStartMuted(boolean muted) throws RemoteException;

    void showInterstitial() throws RemoteException;
}
