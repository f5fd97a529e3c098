package app.radio;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for Play services' certificate binder stub: answers the two certificate calls.
 */
public abstract class CertificateDataStub extends RemoteStubBase implements CertificateData
{
    protected CertificateDataStub()
    {
        super("app.radio.CertificateData");
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
            case 1:
                ObjectWrapper certificate = getCertificate();
                reply.writeNoException();
                ParcelUtil.writeInterface(reply, certificate);
                return true;
            case 2:
                int hash = getHash();
                reply.writeNoException();
                reply.writeInt(hash);
                return true;
            default:
                return false;
        }
    }
}
