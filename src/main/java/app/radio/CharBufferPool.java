/*
 * Pools char buffers for reuse through take and recycle. The queue behind the pool is held only
 * weakly, so the garbage collector may drop every pooled buffer at once; the next call then starts
 * a fresh, empty queue.
 */
package app.radio;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

class CharBufferPool implements BufferPool {

  /**
   * Weak reference to the shared queue; volatile so a queue built by one thread is seen by others.
   */
  private volatile WeakReference<ConcurrentLinkedQueue<char[]>> cache;
  
  @Override
  public final char[] take() {
    char[] buffer = queue().poll();
    if (buffer == null) {
      // An empty pool yields a new 4096-char buffer, so take never returns null.
      buffer = new char[4096];
    }
    return buffer;
  }

  private ConcurrentLinkedQueue<char[]> queue() {
    WeakReference<ConcurrentLinkedQueue<char[]>> ref = cache;
    ConcurrentLinkedQueue<char[]> queue = ref == null ? null : ref.get();
    if (queue == null) {
      queue = new ConcurrentLinkedQueue<char[]>();
      cache = new WeakReference<ConcurrentLinkedQueue<char[]>>(queue);
    }
    return queue;
  }

  @Override
  public final void recycle(char[] buffer) {
    queue().offer(buffer);
  }

}
