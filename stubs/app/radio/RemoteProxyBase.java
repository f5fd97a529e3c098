package app.radio;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the Play-services binder proxy base: builds request parcels and sends them to the
 * remote binder. obtainRequest writes the interface token (read by RemoteStubBase), obtainParcel
 * does not (for stubs that read the call themselves in onTransact).
 */
public class RemoteProxyBase implements IInterface
{
    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxyBase(IBinder remote, String descriptor)
    {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    protected Parcel obtainRequest()
    {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected Parcel obtainParcel()
    {
        return Parcel.obtain();
    }

    /**
     * Sends the call and gives back the reply, past its no-exception marker; the caller recycles it.
     */
    protected Parcel transact(int code, Parcel data) throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        }
        catch (RuntimeException | RemoteException e)
        {
            reply.recycle();
            throw e;
        }
        finally
        {
            data.recycle();
        }
    }

    protected Parcel transactForResult(int code, Parcel data) throws RemoteException
    {
        return transact(code, data);
    }

    protected void transactVoid(int code, Parcel data) throws RemoteException
    {
        transact(code, data).recycle();
    }

    protected void transactOneway(int code, Parcel data) throws RemoteException
    {
        try
        {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
            data.recycle();
        }
    }
}
