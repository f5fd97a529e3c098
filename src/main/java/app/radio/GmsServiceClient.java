package app.radio;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

/**
 * Base for service-bound clients. It forwards its arguments to kd, passing null in the last
 * position.
 */
public abstract class GmsServiceClient<T extends IInterface> extends kd<T> {
    protected GmsServiceClient(Context context, Looper looper, int clientType, kd.a connectionCallbacks, kd.b connectionFailedListener, String externalRegistryKey) {
        super(context, looper, clientType, connectionCallbacks, connectionFailedListener, null);
    }
}
