package com.tellenix.bestradios;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.io.FileDescriptor;
import java.lang.reflect.Method;

/**
 * ParcelFileDescriptor.detachFd under Robolectric: its ParcelFileDescriptor keeps a RandomAccessFile,
 * and Android's own detachFd needs libcore's FileDescriptor. As on Android, the raw descriptor goes
 * to the caller, who closes it, and the ParcelFileDescriptor is closed without closing it.
 */
@Implements(ParcelFileDescriptor.class)
public class DetachFdShadow extends ShadowParcelFileDescriptor {

    @Implementation
    protected int detachFd() throws Exception {
        // Read before the descriptor is cleared; afterwards getFd would give -1.
        int fd = getFd();
        FileDescriptor owner = getFileDescriptor();
        Method set = FileDescriptor.class.getDeclaredMethod("set", int.class);
        set.setAccessible(true);
        // With -1 in the FileDescriptor, close() releases the RandomAccessFile without closing the
        // raw descriptor, which now belongs to the caller.
        set.invoke(owner, -1);
        close();
        return fd;
    }
}
