/*
 * Thin wrapper that routes package and permission queries through a Context and its
 * PackageManager.
 */
package app.radio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

public class PackageHelper {

    private final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Grants when either the IPC caller or this app itself holds the permission.
     */
    public int checkCallingPermission(String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }

    public int checkPermission(String permission, String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    /**
     * A caller with this process's uid is checked as this app. Otherwise, on Oreo and later, the
     * caller's uid is resolved to a package name and asked about. Earlier versions and
     * unresolvable uids give false.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == Process.myUid())
            return InstantAppCheck.isInstantApp(this.context);
        else if (SdkVersions.isOreoOrLater()) {
            String callingPkg =  this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (callingPkg != null)
                return this.context.getPackageManager().isInstantApp(callingPkg);
        }
        return false;
    }

}
