package app.radio;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands in for the Play-services dynamic object wrapper helper (ObjectWrapper.wrap/unwrap): wraps
 * a local object in a binder holder and gives it back from a wrapper of the same process.
 */
public class ObjectWrappers
{
    public static ObjectWrapper wrap(Object value)
    {
        return new Holder(value);
    }

    public static Object unwrap(ObjectWrapper wrapper)
    {
        if (wrapper == null)
        {
            return null;
        }
        IBinder binder = wrapper.asBinder();
        IInterface local = binder == null ? null : binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
        if (local instanceof Holder)
        {
            return ((Holder) local).value;
        }
        throw new IllegalArgumentException("Not a local object wrapper");
    }

    private static final class Holder extends ObjectWrapper.Stub
    {
        private final Object value;

        Holder(Object value)
        {
            this.value = value;
        }
    }
}
