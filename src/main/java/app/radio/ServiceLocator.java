/*
 * Singleton holding the application context and the services built from it: volume, storage,
 * registry and holder info. getInstance creates it on first use from the application context,
 * falling back to the main activity's context. install replaces the instance outright.
 */
package app.radio;

import android.content.Context;

import com.tellenix.bestradios.MainActivity;
import com.tellenix.bestradios.MyApplication;

/**
 * Get the service implementations here
 */
public class ServiceLocator implements Host
{
    private Context context;
    private Storage storage;
    private HolderInfo holderInfo;
    private VolumeControl volume;
    private Registry registry;

    private ServiceLocator(Context context)
    {
        this.context = context;
        initServices();
    }

    @Override
    public Object getValue()
    {
        return context;
    }

    @Override
    public Storage getStorage()
    {
        return storage;
    }

    @Override
    public HolderInfo getHolder()
    {
        return holderInfo;
    }

    private void initServices()
    {
        volume = new AudioVolumeHolder(context);
        storage = new AppStorage(context);
        registry = new DefaultRegistry();
        holderInfo = new Holder();
    }

    private static ServiceLocator instance = null;

    public static ServiceLocator getInstance()
    {
        if (instance == null)
        {
            Context c = MyApplication.getAppContext();
            if (c == null)
            {
                // Used only when the application context is not yet available, and
                // MainActivity.getInstance() must then return an activity.
                c = MainActivity.getInstance().getApplicationContext();
            }

            install(c);
        }

        return instance;
    }

    public static void install(Context c)
    {
        // Every call builds a fresh set of services and discards any earlier instance.
        instance = new ServiceLocator(c);
    }
}
