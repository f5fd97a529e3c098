package app.radio;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

/**
 * Base for service-bound clients. It forwards its arguments to BaseGmsClient, passing null in the last
 * position.
 */
public abstract class GmsServiceClient<T extends IInterface> extends BaseGmsClient<T> {
    protected GmsServiceClient(Context context, Looper looper, int clientType, BaseGmsClient.BaseConnectionCallbacks connectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener connectionFailedListener, String externalRegistryKey) {
        super(context, looper, clientType, connectionCallbacks, connectionFailedListener, null);
    }
}
