package app.radio;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

/**
 * Stands in for the Play-services base service client (BaseGmsClient) and its connection
 * callbacks (a) and failure listener (b).
 */
public abstract class kd<T extends IInterface>
{
    /**
     * Ignores every argument, unlike BaseGmsClient, which keeps them.
     */
    protected kd(Context context, Looper looper, int clientType, a connectionCallbacks, b connectionFailedListener, String externalRegistryKey)
    {
    }

    public interface a
    {
    }

    public interface b
    {
    }
}
