/*
 * Client side of the reward item interface: each getter sends an empty request with its code and
 * reads one value from the reply.
 */
package app.radio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RewardItemProxy extends RemoteProxyBase implements RewardItem {
    RewardItemProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardItem");
    }

    public final String getType() throws RemoteException {
        Parcel reply = transactForResult(1, obtainRequest());
        String readString = reply.readString();
        // The reply is recycled once the value has been read and must not be used afterwards.
        reply.recycle();
        return readString;
    }

    public final int getAmount() throws RemoteException {
        Parcel reply = transactForResult(2, obtainRequest());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
