package app.radio;

import android.os.RemoteException;

/**
 * Loads an ad through a mediation adapter, then creates the ad object for the loaded response.
 */
public interface AdRequestHandler {
  void loadAd(AdRequestParcel adRequest, AdResponse adResponse, AdapterHolder adapter) throws RemoteException;
  Object createAd(AdRequestParcel adRequest, AdResponse adResponse, AdapterHolder adapter);
}
