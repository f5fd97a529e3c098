/*
 * Receiving side of the reward item interface. asInterface returns the local object or a proxy,
 * and dispatchTransaction answers code 1 with getType and code 2 with getAmount.
 */
package app.radio;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardItemStub extends RemoteStubBase implements RewardItem
{
    public RewardItemStub()
    {
        super("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
    }

    public static RewardItem asInterface(IBinder iBinder) {
        IInterface queryLocalInterface;
        if (iBinder == null) {
            return null;
        }
        queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
        if (queryLocalInterface instanceof RewardItem) {
            return (RewardItem) queryLocalInterface;
        }
        return new RewardItemProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        int amount;
        String type;
        switch (code)
        {
            case 1:
            {
                type = getType();
                // The no-exception marker is written before the value, which is the only data
                // after it.
                reply.writeNoException();
                reply.writeString(type);
                break;
            }
            case 2:
            {
                amount = getAmount();
                reply.writeNoException();
                reply.writeInt(amount);
                break;
            }
            default:
            {
                // Other codes return false without writing a reply.
                return false;
            }
        }
        return true;
    }
}
