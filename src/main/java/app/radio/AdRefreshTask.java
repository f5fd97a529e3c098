/*
 * Listener whose onEvent reads a Bundle through the adapter's zzb object and hands it to the
 * adapter's zza object, doing nothing unless both are non-null.
 */
package app.radio;

import android.os.Bundle;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class AdRefreshTask extends AdListenerStub {
  private final AbstractAdViewAdapter adapter;

  public AdRefreshTask(AbstractAdViewAdapter abstractAdViewAdapter) {
    this.adapter = abstractAdViewAdapter;
  }

  @Override public final void onEvent() {
    if (AbstractAdViewAdapter.zzb(this.adapter) != null) {
      if (AbstractAdViewAdapter.zza(this.adapter) != null) {
        Bundle b = AbstractAdViewAdapter.zzb(this.adapter).b();
        AbstractAdViewAdapter.zza(this.adapter).a(b);
      }
    }
  }
}
