package app.radio;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

/**
 * Stands in for the Play-services base service client (BaseGmsClient) and its connection
 * callbacks (BaseConnectionCallbacks) and failure listener (BaseOnConnectionFailedListener).
 */
public abstract class BaseGmsClient<T extends IInterface>
{
    /**
     * All arguments are dropped here; BaseGmsClient keeps them.
     */
    protected BaseGmsClient(Context context, Looper looper, int clientType, BaseConnectionCallbacks connectionCallbacks, BaseOnConnectionFailedListener connectionFailedListener, String externalRegistryKey)
    {
    }

    public interface BaseConnectionCallbacks
    {
    }

    public interface BaseOnConnectionFailedListener
    {
    }
}
