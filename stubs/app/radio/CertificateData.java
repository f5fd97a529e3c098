package app.radio;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stands in for Play services' certificate interface (wrapped bytes and their hash).
 */
public interface CertificateData extends IInterface
{
    ObjectWrapper getCertificate() throws RemoteException;

    int getHash() throws RemoteException;
}
