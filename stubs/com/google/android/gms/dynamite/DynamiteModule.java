package com.google.android.gms.dynamite;

import android.content.Context;
import android.os.IBinder;

/**
 * Stands in for Play services' dynamite module loader. There is no Play services app to load a
 * module from: load always fails.
 */
public class DynamiteModule
{
    /** The version policy that prefers the highest version found. */
    public static final Object a = new Object();

    private DynamiteModule()
    {
    }

    /**
     * Always throws here, unlike Play services' DynamiteModule, which loads the module when Play
     * services has it.
     */
    public static DynamiteModule load(Context context, Object versionPolicy, String moduleId) throws LoadingException
    {
        throw new LoadingException("No Play services app to load module " + moduleId + " from");
    }

    public Context getModuleContext()
    {
        return null;
    }

    public IBinder instantiate(String className) throws LoadingException
    {
        throw new LoadingException("No module loaded to make " + className + " from");
    }

    public static class LoadingException extends Exception
    {
        public LoadingException(String message)
        {
            super(message);
        }
    }
}
