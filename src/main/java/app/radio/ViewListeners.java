/*
 * Static entry points that attach a global-layout or scroll-changed listener to a view. Each call
 * creates an attacher object and invokes its attach method.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.view.View;
import android.view.ViewTreeObserver;

@ThreadSafe
public final class ViewListeners {
  
  public static void attachGlobalLayoutListener (final View view, final ViewTreeObserver.OnGlobalLayoutListener lstn) {
    new GlobalLayoutAttacher(view, lstn).attach();
  }
  
  public static void attachScrollListener( final View view, final ViewTreeObserver.OnScrollChangedListener lstn) {
    new ScrollListenerAttacher(view, lstn).attach();
  }

}
