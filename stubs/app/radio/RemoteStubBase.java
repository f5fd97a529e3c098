package app.radio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the Play-services binder stub base (an android.os.Binder that is its own
 * IInterface). Calls carrying the interface token are checked and handed to dispatchTransaction.
 */
public abstract class RemoteStubBase extends Binder implements IInterface
{
    private final String descriptor;

    protected RemoteStubBase(String descriptor)
    {
        this.descriptor = descriptor;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        if (code > LAST_CALL_TRANSACTION)
        {
            return super.onTransact(code, data, reply, flags);
        }

        data.enforceInterface(descriptor);
        return dispatchTransaction(code, data, reply, flags);
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        return false;
    }
}
