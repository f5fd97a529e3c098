/*
 * Gives each thread its own 32-byte ByteBuffer, created on the first get from that thread.
 */
package app.radio;

import java.nio.ByteBuffer;

final class ByteBufferThreadLocal extends ThreadLocal {
    ByteBufferThreadLocal(ByteBufferConfig byteBufferConfig) {
    }

    @Override
    protected final Object initialValue() {
        return ByteBuffer.allocate(32);
    }
}
