/*
 * Binder interface for a wrapped object. Stub is the local side, registered under its descriptor
 * string. asInterface returns the in-process implementation when there is one and otherwise a
 * Proxy that talks through the binder.
 */
package app.radio;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {

    class Stub extends RemoteStubBase implements ObjectWrapper {

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        /**
         * A null binder gives null. queryLocalInterface returns a local object only when the
         * binder lives in this process under the same descriptor.
         */
        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                if (queryLocalInterface instanceof ObjectWrapper) {
                    return (ObjectWrapper) queryLocalInterface;
                } else {
                    return new Proxy(iBinder);
                }
            }
        }

        public static final class Proxy extends RemoteProxyBase implements ObjectWrapper {

            Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }

        }
    }
}
