/*
 * Wraps a SignalProvider that is created once, either as a background task or synchronously, and
 * forwards signal and touch calls to it. A CountDownLatch released in run makes getSignals block
 * until creation has finished, whether or not it succeeded. Touch events that arrive before the
 * provider exists are queued. They are replayed in arrival order before the next forwarded touch
 * or signal call. When run ends, the context and params used for creation are dropped.
 */
package app.radio;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@SdkInternal
public final class AdSignalsCollector implements Runnable, SignalProvider {
    /**
     * Each entry is either a one-element array holding a MotionEvent or a three-element array of
     * Integers, and flushPendingEvents tells them apart by length.
     */
    private final List<Object[]> pendingEvents = new Vector<>();
    private final AtomicReference<SignalProvider> signalsRef = new AtomicReference<>();
    /**
     * Counted down in run's finally block, so waiters are released even if creation throws.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);
    private Context context;
    private amz params;

    public AdSignalsCollector(Context context, amz params) {
        this.context = context;
        this.params = params;
        FlagStore.a();
        // When ami.b() is true, creation is handed to BackgroundRunner. Otherwise it runs synchronously inside
        // the constructor.
        if (ami.b()) {
            BackgroundRunner.execute(this);
        } else {
            run();
        }
    }

    /**
     * Returns false only when the waiting thread is interrupted, and callers then return an empty
     * string.
     */
    private final boolean awaitInit() {
        try {
            this.initLatch.await();
            return true;
        } catch (InterruptedException e) {
            ajl.d("Interrupted during GADSignals creation.", e);
            return false;
        }
    }

    /**
     * Replays queued events in insertion order, then empties the queue. Callers invoke it only
     * after checking that the provider is set, because each entry is forwarded through
     * signalsRef.get().
     */
    private final void flushPendingEvents() {
        if (!this.pendingEvents.isEmpty()) {
            for (Object[] eventData : this.pendingEvents) {
                if (eventData.length == 1) {
                    this.signalsRef.get().reportTouchEvent((MotionEvent) eventData[0]);
                } else if (eventData.length == 3) {
                    this.signalsRef.get().reportTouchEvent((Integer) eventData[0], (Integer) eventData[1], (Integer) eventData[2]);
                }
            }

            this.pendingEvents.clear();
        }

    }

    /**
     * Falls back to the given context when getApplicationContext returns null.
     */
    private static Context toApplicationContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }

        return applicationContext;
    }

    /**
     * Blocks until creation finishes. Returns an empty string if the thread is interrupted or if
     * creation left no provider.
     */
    public final String getSignals(Context context) {
        if (this.awaitInit()) {
            SignalProvider signalProvider = this.signalsRef.get();
            if (signalProvider != null) {
                this.flushPendingEvents();
                return signalProvider.getSignals(toApplicationContext(context));
            }
        }
        return "";
    }

    /**
     * Same as the four-argument form with a null Activity.
     */
    public final String getSignals(Context context, String signals, View view) {
        return this.getSignals(context, signals, view, (Activity) null);
    }

    public final String getSignals(Context context, String signals, View view, Activity activity) {
        if (this.awaitInit()) {
            SignalProvider signalProvider = this.signalsRef.get();
            if (signalProvider != null) {
                this.flushPendingEvents();
                return signalProvider.getSignals(toApplicationContext(context), signals, view, activity);
            }
        }
        return "";
    }

    /**
     * Forwarded only once the provider exists; unlike the touch methods, an earlier call is not
     * queued and is lost.
     */
    public final void a(View view) {
        SignalProvider signalProvider = this.signalsRef.get();
        if (signalProvider != null) {
            signalProvider.a(view);
        }

    }

    /**
     * Before the provider exists the event is queued. After that, queued events are flushed first:
     * if A and B were queued and C arrives, the provider sees A, B, C.
     */
    public final void reportTouchEvent(MotionEvent ev) {
        SignalProvider signalProvider = this.signalsRef.get();
        if (signalProvider != null) {
            this.flushPendingEvents();
            signalProvider.reportTouchEvent(ev);
        } else {
            this.pendingEvents.add(new Object[]{ev});
        }

    }

    /**
     * Follows the same queuing rule as the MotionEvent form, boxing the three ints into one array
     * entry.
     */
    public final void reportTouchEvent(int x, int y, int z) {
        SignalProvider signalProvider = this.signalsRef.get();
        if (signalProvider != null) {
            this.flushPendingEvents();
            signalProvider.reportTouchEvent(x, y, z);
        } else {
            this.pendingEvents.add(new Object[]{x, y, z});
        }

    }

    /**
     * May run on a background thread, so callers on other threads rely on the latch rather than on
     * polling signalsRef.
     */
    public final void run() {
        try {
            boolean isTest = this.params.d;
            // The test flag survives only if it is set and FlagKeys.aH is off. Otherwise it is forced
            // false.
            if (FlagStore.getFlags().isEnabled(FlagKeys.aH) || !isTest) {
                isTest = false;
            }

            // If create throws, signalsRef stays null, and getSignals returns an empty string once
            // the latch opens.
            this.signalsRef.set(SignalProviderFactory.create(this.params.a, toApplicationContext(this.context), isTest));
        } finally {
            this.initLatch.countDown();
            // Dropped after creation so the collector no longer holds the caller's context.
            this.context = null;
            this.params = null;
        }

    }
}
