/*
 * Loads the ads dynamite module through DynamiteModule.load and either instantiates a named class
 * from it or returns the module's Context. When instantiating, the returned IBinder is converted
 * to the caller's type by the supplied Mapper. Every failure surfaces as DynamiteLoadException.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.dynamite.DynamiteModule;

@ThreadSafe
public final class DynamiteLoader {

  public static <T> T loadFromModule(
      Context context, String creatorName, Mapper<IBinder, T> to)
      throws DynamiteLoadException {

    try {
      // A DynamiteLoadException from loadModule is caught here and wrapped a second time, and
      // exceptions thrown by the mapper are wrapped too.
      return to.apply(loadModule(context).instantiate(creatorName));
    } catch (Exception e) {
      throw new DynamiteLoadException(e);
    }
  }

  public static Context getModuleContext(Context context)
      throws DynamiteLoadException {
    return loadModule(context).getModuleContext();
  }

  private static DynamiteModule loadModule(Context context)
      throws DynamiteLoadException {
    try {
      return DynamiteModule.load(
          context, DynamiteModule.a, "com.google.android.gms.ads.dynamite");
    } catch (Exception e) {
      throw new DynamiteLoadException(e);
    }
  }
}
