/*
 * Exercises Futures.transform and Futures.allAsList on SettableFuture inputs. It covers a result
 * computed on the background executor, an exception handed unchanged as the cause to every
 * dependent future, and cancellation flowing back to the input and out to listeners. LENGTH maps a
 * string to its length.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuturesTest {

    private static final Transformer<String, Integer> LENGTH = new Transformer<String, Integer>() {
        @Override
        public Integer transform(String s) {
            return s.length();
        }
    };

    @Test
    public void transformRunsOnTheBackgroundExecutorOnceTheInputIsSet() throws Exception {
        SettableFuture<String> input = new SettableFuture<>();
        ListenableFuture<Integer> length = Futures.transform(input, LENGTH, MoreExecutors.BACKGROUND_EXECUTOR);
        // Not done until the input is set; get below waits up to five seconds because the
        // transform runs on another thread, and "radio" has five characters.
        assertTrue(!length.isDone());
        input.set("radio");
        assertEquals(Integer.valueOf(5), length.get(5, TimeUnit.SECONDS));
        // A future already set refuses a second value and returns false.
        assertTrue(!input.set("again"));
    }

    @Test
    public void aFailurePropagatesThroughTransformAndAllAsList() throws Exception {
        SettableFuture<String> input = new SettableFuture<>();
        // SAME_THREAD_EXECUTOR runs the transform in the thread that completes the input, so no
        // waiting is needed here.
        ListenableFuture<Integer> length = Futures.transform(input, LENGTH, MoreExecutors.SAME_THREAD_EXECUTOR);
        ListenableFuture<java.util.List<Integer>> all = Futures.allAsList(
                java.util.Arrays.asList(Futures.immediateFuture(1), length));
        IOException cause = new IOException("no stream");
        input.setException(cause);
        for (ListenableFuture<?> f : java.util.Arrays.asList(length, all)) {
            try {
                f.get();
                fail();
            } catch (ExecutionException e) {
                // The very same IOException instance must reach both futures as their cause.
                assertSame(cause, e.getCause());
            }
        }
    }

    @Test
    public void cancellingTheResultCancelsTheInputAndReachesListeners() {
        SettableFuture<String> input = new SettableFuture<>();
        ListenableFuture<Integer> length = Futures.transform(input, LENGTH, MoreExecutors.SAME_THREAD_EXECUTOR);
        final boolean[] heard = new boolean[1];
        length.addListener(() -> heard[0] = true, MoreExecutors.SAME_THREAD_EXECUTOR);
        // With the same-thread executor the listener runs during cancel, so heard is already true
        // on the next line.
        assertTrue(length.cancel(true));
        assertTrue(heard[0]);
        assertTrue(input.isCancelled());
        assertTrue(!input.set("late"));
    }
}
