package app.radio;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belmerix.radio.mgr.RadioSvc;

import java.util.HashMap;

/**
 * Helper class to manage local state during a process of checking and
 * requesting runtime permissions.  A lock object is used to manage accesses
 * to the pendingCallbacks map.
 */
public class PermissionHelper {
  
  private static final String TAG = PermissionHelper.class.getSimpleName();
  
  public interface PermissionCallback {
    void onResult(String[] permissions, boolean[] results);
  }

  private Object lock = new Object();
  
  /**
   * Codes run from 1 to 254; 0 is kept to mean "no callback".
   */
  private int nextRequestCode = 1;
  
  private HashMap<Integer, PermissionCallback> pendingCallbacks = new HashMap<Integer, PermissionCallback>();
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, 
      int[] grantResults) {
    PermissionCallback callback;
    synchronized (lock) {
      // Removed under the lock so each callback runs at most once; it is then called outside the
      // lock.
      callback = pendingCallbacks.remove(requestCode);
    }
    if (callback == null) {
      return;
    }
    boolean[] resultBool = new boolean[grantResults.length];
    for (int i = 0; i < resultBool.length; ++i) {
      // Results line up with the permissions array by index.
      resultBool[i] = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
    }
    callback.onResult(permissions, resultBool);
  }
  
  /**
   * Permission is treated as granted below SDK 23; otherwise it is requested
   * when missing and force is set.
   */
  public boolean requestStoragePermission(boolean force, PermissionCallback c) {
    return checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, force, c);
  }
  
  private boolean checkPermission(String permission, boolean request, PermissionCallback c) {
    boolean result = true;
    // Below SDK 23 permissions are granted at install time, so true is returned without checking.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      result = (RadioSvc.getAppContext().checkSelfPermission(permission) == 
          PackageManager.PERMISSION_GRANTED);
      if (!result && request) {
        requestPermissions(new String[] { permission }, c);
      }
    }
    return result;
  }
  
  /**
   * Requests the permissions from the current activity, if there is one.
   */
  private boolean requestPermissions(String[] permissions, PermissionCallback c) {
    boolean result = false;
    Activity v = RadioSvc.mainActivity;
    if (v != null) {
      v.requestPermissions(permissions, allocateRequestCode(c));
      result = true;
    }
    return result;
  }

  /**
   * Allocates a request code and registers the callback for it.
   * 
   * @return 0 for null arg or unable to allocate.
   */
  private int allocateRequestCode(PermissionCallback c) {
    if (c == null)
      return 0;
    int requestCode;
    synchronized (lock) {
      // Two full passes through 1 to 254 with no free code give 0, and the request then goes out
      // with code 0 and no callback.
      int tries = 0;
      do {
        if (tries >= 2)
          return 0;
        requestCode = nextRequestCode++;
        if (nextRequestCode >= 0xFF) {
          nextRequestCode = 1;
          ++tries;
        }
      } while (pendingCallbacks.containsKey(requestCode));
      pendingCallbacks.put(requestCode, c);
    }
    return requestCode;
  }
}
