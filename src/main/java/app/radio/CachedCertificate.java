/*
 * Computes a certificate's bytes on demand through computeBytes and keeps them only through a weak
 * reference, so they are recomputed after collection.
 */
package app.radio;

import java.lang.ref.WeakReference;

abstract class CachedCertificate extends GoogleSignatureHolder {
    private static final WeakReference<byte[]> EMPTY = new WeakReference<byte[]>((byte[]) null);
    private WeakReference<byte[]> cachedBytes = EMPTY;

    CachedCertificate(byte[] bytes) {
        super(bytes);
    }

    /**
     * Synchronized on the instance so concurrent callers share one computation. EMPTY yields null,
     * which forces the first computation.
     */
    @Override
    final byte[] getBytes() {
        synchronized (this) {
            byte[] cachedBytes = this.cachedBytes.get();
            if (cachedBytes == null) {
                cachedBytes = computeBytes();
                this.cachedBytes = new WeakReference<byte[]>(cachedBytes);
            }

            return cachedBytes;
        }
    }

    protected abstract byte[] computeBytes();
}
