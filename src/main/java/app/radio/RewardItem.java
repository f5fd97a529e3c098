/*
 * Binder interface exposing a reward's type string and integer amount.
 */
package app.radio;

import android.os.IInterface;
import android.os.RemoteException;

public interface RewardItem extends IInterface {
    String getType() throws RemoteException;

    int getAmount() throws RemoteException;
}
